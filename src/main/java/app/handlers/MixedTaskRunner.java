package app.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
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

public final class MixedTaskRunner implements b3.f_2, z1.b_2, app.database.schema.RowMapper {
  public final int kind;
  public final Object target;

  public MixedTaskRunner(int obj, Object obj2) {
    this.kind = obj;
    this.target = obj2;
  }

  @Override
  public final Object a(Object obj) {
    try {
      int i = this.kind;
      Object obj2 = this.target;
      switch (i) {
        default:
          Map map = (Map) obj2;
          Cursor cursor = (Cursor) obj;
          app.database.schema.EventSchema eventSchema = app.database.EventStore.schema;
          while (cursor.moveToNext()) {
            long j = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(j));
            if (set == null) {
              set = new HashSet();
              map.put(Long.valueOf(j), set);
            }
            set.add(new y1.k_2(cursor.getString(1), cursor.getString(2)));
          }
          return null;
        case 2:
          q1.d_2 uploadBackend = (q1.d_2) obj2;
          q1.b_2 uploadRequest = (q1.b_2) obj;
          uploadBackend.getClass();
          URL url = uploadRequest.a;
          String A = q2.f_2.A("CctTransportBackend");
          if (Log.isLoggable(A, 4)) {
              Log.i(A, String.format("Making request to: %s", url));
          }
          HttpURLConnection httpURLConnection = (HttpURLConnection) uploadRequest.a.openConnection();
          httpURLConnection.setConnectTimeout(30000);
          httpURLConnection.setReadTimeout(uploadBackend.g);
          httpURLConnection.setDoOutput(true);
          httpURLConnection.setInstanceFollowRedirects(false);
          httpURLConnection.setRequestMethod("POST");
          httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
          httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
          httpURLConnection.setRequestProperty("Content-Type", "application/json");
          httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
          String str = uploadRequest.c;
          if (str != null) {
              httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
          }
          try {
              OutputStream outputStream = httpURLConnection.getOutputStream();
              try {
                  GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                  try {
                      uploadBackend.a.d(uploadRequest.b, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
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
                  gZIPOutputStream.close();
              } catch (Throwable th3) {
                  if (outputStream != null) {
                      try {
                          outputStream.close();
                      } catch (Throwable th4) {
                          y.j_2.b(th3, th4);
                      }
                  }
                  throw th3;
              }
              if (outputStream != null) {
                  outputStream.close();
              }
          } catch (ConnectException | UnknownHostException e2) {
              q2.f_2.w("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
              return new q1.c_2(500, null, 0);
          } catch (w4.b_2 | IOException e3) {
              q2.f_2.w("CctTransportBackend", "Couldn't encode request, returning with 400", e3);
              return new q1.c_2(400, null, 0);
          }
          int responseCode = httpURLConnection.getResponseCode();
          String A2 = q2.f_2.A("CctTransportBackend");
          if (Log.isLoggable(A2, 4)) {
              Log.i(A2, String.format("Status Code: %d", responseCode));
          }
          q2.f_2.u(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
          q2.f_2.u(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
          if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
              return new q1.c_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
          }
          if (responseCode != 200) {
              return new q1.c_2(responseCode, null, 0);
          }
          InputStream inputStream = httpURLConnection.getInputStream();
          q1.c_2 uploadResponse;
          try {
              InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
              try {
                  uploadResponse = new q1.c_2(responseCode, null, r1.n_2.a(new BufferedReader(new InputStreamReader(gZIPInputStream))).a);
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
  public final Object b() {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      default:
        x1.n_2 sweep = (x1.n_2) obj;
        app.database.EventStore eventStore4 = (app.database.EventStore) sweep.b;
        eventStore4.getClass();
        for (s1.j_2 transportContext : (Iterable<s1.j_2>) eventStore4.u(new MultiCallback(3))) {
            sweep.c.b(transportContext, 1);
        }
        return null;
      case 3:
        app.database.EventStore eventStore = (app.database.EventStore) ((y1.d_2) obj);
        return ((Integer) eventStore.u(new y1.f_2(eventStore, ((a2.c_2) eventStore.b).a() - eventStore.d.d))).intValue();
      case 4:
        app.database.EventStore eventStore2 = (app.database.EventStore) ((x1.l_2) obj).i;
        eventStore2.getClass();
        eventStore2.u(new y1.h_2(eventStore2, 0));
        return null;
      case 5:
        app.database.EventStore eventStore3 = (app.database.EventStore) ((y1.c_2) obj);
        eventStore3.getClass();
        int unused = v1.a_2.e;
        c5.k_2 loadTask = new c5.k_2(7);
        HashMap hashMap = new HashMap();
        SQLiteDatabase sQLiteDatabase = eventStore3.r();
        sQLiteDatabase.beginTransaction();
        try {
            v1.a_2 a2 = (v1.a_2) app.database.EventStore.read(sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new w1.b_2(eventStore3, hashMap, loadTask, 4));
            sQLiteDatabase.setTransactionSuccessful();
            return a2;
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }
  }

  public final void restorePurchases(app.billing.BillingResult billingResult, List list) {
    final Activation activation = (Activation) this.target;
    int i = Activation.UNSET;
    activation.getClass();
    if (billingResult.responseCode != 0) {
      Log.e("Billing", "Problem getting purchases: " + billingResult.debugMessage);
            return;
        }
    int i2 = -1;
    for (int i3 = 0; i3 < list.size(); i3++) {
      if (((Purchase) list.get(i3)).c.optString("packageName").contentEquals("com.ralranor.infinity")) {
        i2 = i3;
        }
        }
    if (i2 >= 0) {
      String optString = ((Purchase) list.get(i2)).c.optString("orderId");
      if (TextUtils.isEmpty(optString)) {
        optString = null;
        }
      Log.i("PURCHASE_GPA _ restore", String.valueOf(optString));
      activation.purchaseStore.sendPurchase(optString, ((Purchase) list.get(i2)).a.replaceAll("\"", "-"));
        return;
        }
    activation.showSnackbar(activation.getResources().getString(R.string.error_item_owned));
  }

    @Override
    public final void g(Object str) {
      final Splash splash = (Splash) this.target;
      String str2 = (String) str;
      int i = Splash.splashCode;
      splash.getClass();
      AppState.lastMessage = str2;
      (PrefsStore.editor = (PrefsStore.preferences = splash.context.getApplicationContext().getSharedPreferences("Infinity_RalraNor", 0)).edit())
          .putString("instance_id", AppState.lastMessage);
      PrefsStore.editor.apply();
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
