/*
 * One class implements several callback interfaces, and kind picks the branch each callback runs,
 * with target cast to the type that branch expects. apply acts as an SQLiteEventStore.Function.
 * Kind 2 performs a gzip JSON POST through CctTransportBackend and turns the reply into an
 * HttpResponse, and other kinds gather cursor rows into a map of sets. execute acts as a
 * SynchronizationGuard.CriticalSection over the event store: it schedules stored contexts, runs
 * cleanup, resets metrics or loads metrics. restorePurchases and onSuccess expect Activation and
 * Splash targets. A kind/target pair that doesn't match fails with ClassCastException at the cast.
 */
package app.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.SharedMetricsBuilder;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.CleanUpFunction;
import com.google.android.datatransport.runtime.scheduling.persistence.LoadClientMetricsFunction;
import com.google.android.datatransport.runtime.scheduling.persistence.ResetClientMetricsFunction;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.encoders.EncodingException;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Splash;
import com.ralranor.infinity2.view.demo.Activation;

import prefs.PrefsStore;
import app.core.AppState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MixedTaskRunner implements com.google.android.gms.tasks.OnSuccessListener, SynchronizationGuard.CriticalSection, SQLiteEventStore.Function {
  /**
   * Branch selector. apply treats 2 specially and everything else as the cursor case; execute
   * treats 3, 4 and 5 specially and everything else as scheduling.
   */
  public final int kind;
  /**
   * Cast differently in each branch, so it must match the kind chosen by whoever builds this
   * object.
   */
  public final Object target;

  public MixedTaskRunner(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object apply(Object obj) {
    // The outer catch passes every throwable to sneakyThrow, so checked exceptions such as an
    // IOException from openConnection escape unchanged even though apply declares none.
    try {
      int i = this.kind;
      Object obj2 = this.target;
      switch (i) {
        default:
          // Column 0 is the key and columns 1 and 2 build the Metadata. Rows sharing a key go into
          // one set, so rows (5,a,b) and (5,c,d) give {5: {(a,b), (c,d)}}. The result lives in the
          // map passed as target; the method itself returns null.
          Map map = (Map) obj2;
          Cursor cursor = (Cursor) obj;
          while (cursor.moveToNext()) {
            long j = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(j));
            if (set == null) {
              set = new HashSet();
              map.put(Long.valueOf(j), set);
            }
            set.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
          }
          return null;
        case 2:
          // Here obj is the request and target is the backend that supplies the read timeout and
          // the encoder.
          CctTransportBackend uploadBackend = (CctTransportBackend) obj2;
          CctTransportBackend.HttpRequest uploadRequest = (CctTransportBackend.HttpRequest) obj;
          uploadBackend.getClass();
          URL url = uploadRequest.url;
          String tag = Logging.getTag("CctTransportBackend");
          if (Log.isLoggable(tag, Log.INFO)) {
              Log.i(tag, String.format("Making request to: %s", url));
          }
          HttpURLConnection httpURLConnection = (HttpURLConnection) uploadRequest.url.openConnection();
          httpURLConnection.setConnectTimeout(30000);
          httpURLConnection.setReadTimeout(uploadBackend.readTimeout);
          httpURLConnection.setDoOutput(true);
          // Redirects are not followed here. A 301, 302 or 307 is handed back with its Location so
          // the caller decides whether to retry.
          httpURLConnection.setInstanceFollowRedirects(false);
          httpURLConnection.setRequestMethod("POST");
          httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
          httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
          httpURLConnection.setRequestProperty("Content-Type", "application/json");
          // The body is sent as gzip-compressed JSON, and gzip replies are accepted, which matches
          // the decoding choice made when reading the response.
          httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
          String str = uploadRequest.apiKey;
          if (str != null) {
              httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
          }
          // Only the body-writing phase maps failures to synthetic status codes. Streams are
          // closed inner first (gzip, then raw), and any failure while closing is attached to the
          // original error.
          try {
              OutputStream outputStream = httpURLConnection.getOutputStream();
              try {
                  GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                  try {
                      uploadBackend.dataEncoder.encode(uploadRequest.requestBody, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                  } catch (Throwable th) {
                      try {
                          gZIPOutputStream.close();
                      } catch (Throwable th2) {
                          // Attach the close failure as suppressed, if the runtime supports it
                          try {
                              Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, th2);
                          } catch (Exception ignored) {
                          }
                      }
                      throw th;
                  }
                  // Closing the gzip stream writes its trailer; without it the server would
                  // receive an incomplete compressed body.
                  gZIPOutputStream.close();
              } catch (Throwable th3) {
                  if (outputStream != null) {
                      try {
                          outputStream.close();
                      } catch (Throwable th4) {
                          kotlin.ExceptionsKt.addSuppressed(th3, th4);
                      }
                  }
                  throw th3;
              }
              if (outputStream != null) {
                  outputStream.close();
              }
          } catch (ConnectException | UnknownHostException e2) {
              Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
              return new CctTransportBackend.HttpResponse(500, null, 0);
          } catch (EncodingException | IOException e3) {
              Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e3);
              return new CctTransportBackend.HttpResponse(400, null, 0);
          }
          // From here on, failures are not mapped to status codes; they propagate through
          // sneakyThrow.
          int responseCode = httpURLConnection.getResponseCode();
          String statusTag = Logging.getTag("CctTransportBackend");
          if (Log.isLoggable(statusTag, Log.INFO)) {
              Log.i(statusTag, String.format("Status Code: %d", responseCode));
          }
          Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
          Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
          if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
              return new CctTransportBackend.HttpResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
          }
          // Any other non-200 code, for example 404 or 503, is returned without reading a body.
          if (responseCode != 200) {
              return new CctTransportBackend.HttpResponse(responseCode, null, 0);
          }
          InputStream inputStream = httpURLConnection.getInputStream();
          CctTransportBackend.HttpResponse uploadResponse;
          try {
              // Decompresses only when the server declares gzip; otherwise the raw stream is
              // parsed.
              InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
              try {
                  // The only value taken from the JSON reply is the next-request wait in
                  // milliseconds.
                  uploadResponse = new CctTransportBackend.HttpResponse(responseCode, null, LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream))).getNextRequestWaitMillis());
              } catch (Throwable th5) {
                  if (gZIPInputStream != null) {
                      try {
                          gZIPInputStream.close();
                      } catch (Throwable th6) {
                          try {
                              Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th5, th6);
                          } catch (Exception ignored) {
                          }
                      }
                  }
                  throw th5;
              }
              if (gZIPInputStream != null) {
                  gZIPInputStream.close();
              }
          } catch (Throwable th7) {
              if (inputStream != null) {
                  try {
                      inputStream.close();
                  } catch (Throwable th8) {
                      try {
                          Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th7, th8);
                      } catch (Exception ignored) {
                      }
                  }
              }
              throw th7;
          }
          if (inputStream != null) {
              inputStream.close();
          }
          return uploadResponse;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final Object execute() {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      default:
        // Loads the stored TransportContexts inside a transaction, then schedules each one through
        // the initializer's scheduler.
        WorkInitializer initializer = (WorkInitializer) obj;
        SQLiteEventStore eventStore4 = (SQLiteEventStore) initializer.store;
        eventStore4.getClass();
        for (TransportContext transportContext : (Iterable<TransportContext>) eventStore4.inTransaction(new MultiCallback(3))) {
            initializer.scheduler.schedule(transportContext, 1);
        }
        return null;
      case 3:
        SQLiteEventStore eventStore = (SQLiteEventStore) obj;
        // Cutoff = current wall-clock time minus eventCleanUpAge. For example, now 10,000 ms with
        // an age of 3,000 gives 7,000. The Integer count from CleanUpFunction is unboxed, then
        // boxed again as the return value.
        return ((Integer) eventStore.inTransaction(new CleanUpFunction(eventStore, eventStore.wallClock.getTime() - eventStore.config.eventCleanUpAge))).intValue();
      case 4:
        SQLiteEventStore eventStore2 = (SQLiteEventStore) ((Uploader) obj).clientHealthMetricsStore;
        eventStore2.getClass();
        // The Uploader's clientHealthMetricsStore must be an SQLiteEventStore, or this cast fails.
        eventStore2.inTransaction(new ResetClientMetricsFunction(eventStore2, 0));
        return null;
      case 5:
        SQLiteEventStore eventStore3 = (SQLiteEventStore) obj;
        eventStore3.getClass();
        // Manages its own transaction instead of using inTransaction. The query feeds each
        // log_source, reason and dropped-count row into LoadClientMetricsFunction together with
        // the shared map and builder.
        SharedMetricsBuilder metricsBuilder = new SharedMetricsBuilder(7);
        HashMap hashMap = new HashMap();
        SQLiteDatabase sQLiteDatabase = eventStore3.getDb();
        sQLiteDatabase.beginTransaction();
        try {
            ClientMetrics metrics = (ClientMetrics) SQLiteEventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new LoadClientMetricsFunction(eventStore3, hashMap, metricsBuilder, 4));
            // Marked successful only after the load returns, so the endTransaction in finally
            // commits. If the query or the function throws, the transaction ends without success
            // and is rolled back.
            sQLiteDatabase.setTransactionSuccessful();
            return metrics;
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }
  }

  /**
   * Expects an Activation target. Any nonzero response code is logged and nothing else happens.
   */
  public final void restorePurchases(app.billing.BillingResult billingResult, List list) {
    final Activation activation = (Activation) this.target;
    int i = Activation.UNSET;
    activation.getClass();
    if (billingResult.responseCode != 0) {
      Log.e("Billing", "Problem getting purchases: " + billingResult.debugMessage);
            return;
        }
    // Stays -1 if nothing matches. The loop does not stop at the first match, so with matches at
    // indices 0 and 2, index 2 is used.
    int i2 = -1;
    for (int i3 = 0; i3 < list.size(); i3++) {
      if (((Purchase) list.get(i3)).c.optString("packageName").contentEquals("com.ralranor.infinity")) {
        i2 = i3;
        }
        }
    if (i2 >= 0) {
      String optString = ((Purchase) list.get(i2)).c.optString("orderId");
      // An empty order id becomes null and is logged as "null".
      if (TextUtils.isEmpty(optString)) {
        optString = null;
        }
      Log.i("PURCHASE_GPA _ restore", String.valueOf(optString));
      // The purchase's a value is sent with each double quote replaced by '-'.
      activation.purchaseStore.sendPurchase(optString, ((Purchase) list.get(i2)).a.replaceAll("\"", "-"));
        return;
        }
    // If no purchase matches the package name, an error_item_owned snackbar is shown.
    activation.showSnackbar(activation.getResources().getString(R.string.error_item_owned));
  }

    @Override
    public final void onSuccess(Object str) {
      // Stores the received string in AppState.lastMessage and saves it as "instance_id". This
      // also replaces the static PrefsStore preferences and editor that other handlers share.
      final Splash splash = (Splash) this.target;
      String str2 = (String) str;
      AppState.lastMessage = str2;
      (PrefsStore.editor = (PrefsStore.preferences = splash.context.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE)).edit())
          .putString("instance_id", AppState.lastMessage);
      PrefsStore.editor.apply();
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is rethrown as is. The RuntimeException
    // return type lets callers write "throw".
    throw (T) thrown;
  }
}
