/*
 * Rebuilds Parcelable objects from a Parcel for whichever of 29 result types the creator instance
 * was configured with, and encodes one of those types, ServiceRequest, back into a Parcel. An
 * instance is fixed to one type by the integer passed at construction, and both createFromParcel
 * and newArray switch on that same integer, so the two mappings must stay aligned. The first
 * thirteen kinds hand the Parcel to the target type's own constructor, and kind 15 reads a bare
 * binder. Every other kind runs the same loop: read a header, find a field id, read or skip that
 * field, stop at an end position, then build the object from locals that keep their defaults for
 * absent fields. writeServiceRequest produces the field layout that kind 25 reads back.
 */
package androidx.activity.result;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.BackStackState;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerState;
import androidx.fragment.app.FragmentState;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import common.BinderQuery;
import common.ConnectionOutcome;
import common.FeatureVersion;
import common.ResultMessage;

import decode.ParcelReader;

import encode.ParcelWriter;

import service.AccountRequest;
import service.AccountResponse;
import service.CallRecord;
import service.CallRecordList;
import service.ConnectionInfo;
import service.ConnectionSettings;
import service.ServiceRequest;
import service.ServiceSettings;

import signin.BinderHolder;
import signin.SignInIntent;

import state.StateRecord;

import view.ListState;
import view.PositionState;
import view.ViewState;

import widget.ItemState;
import widget.SavedState;

import java.util.ArrayList;

/**
 * Shared creator that builds one of several parcelable types, chosen by {@link #kind}.
 */
public final class SharedParcelableCreator implements Parcelable.Creator {
   /**
    * Selects the target type for both createFromParcel and newArray. Only 0 to 28 have their own
    * case, and any other value, including a negative one, falls to the ResultMessage branch in
    * both methods.
    */
   public final int kind;

    /**
     * The kind is set once and never changes, so each creator instance only ever produces one
     * type, and callers need a separate instance per type.
     */
    public SharedParcelableCreator(int kind) {
        this.kind = kind;
    }

   /**
    * Writes a ServiceRequest as numbered fields between beginObject and endObject. The field
    * numbers here must match the ones the kind 25 branch of createFromParcel reads, or values land
    * in the wrong constructor argument or are skipped.
    */
   public static void writeServiceRequest(ServiceRequest request, Parcel parcel, int flags) {
      // 20293 is the object header id of the safe-parcel format
      int start = ParcelWriter.beginObject(parcel, 20293);
      int version = request.version;
      // Each raw writeInt is preceded by a writeHeader call that names the field number and the
      // size 4, which is the four bytes Parcel.writeInt emits for that field.
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(version);
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(request.serviceId);
      ParcelWriter.writeHeader(parcel, 3, 4);
      parcel.writeInt(request.clientVersion);
      // The string, binder, array, bundle and parcelable helpers take the field number and emit
      // their own header, so no separate writeHeader call is needed for them.
      ParcelWriter.writeString(parcel, 4, request.callerName);
      ParcelWriter.writeBinder(parcel, 5, request.binder);
      ParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags);
      ParcelWriter.writeBundle(parcel, 7, request.extras);
      ParcelWriter.writeParcelable(parcel, 8, request.account, flags);
      // Field 9 is never written, and the reader's case 9 shares the skip branch, so the numbering
      // jumps from 8 to 10 on both sides.
      ParcelWriter.writeTypedArray(parcel, 10, request.requiredFeatures, flags);
      ParcelWriter.writeTypedArray(parcel, 11, request.availableFeatures, flags);
      ParcelWriter.writeHeader(parcel, 12, 4);
      // Booleans go out as the int 1 or 0 under a size-4 header, and kind 25 reads fields 12 and
      // 14 back with readBoolean.
      parcel.writeInt(request.includeInfo ? 1 : 0);
      ParcelWriter.writeHeader(parcel, 13, 4);
      parcel.writeInt(request.requestFlags);
      // preferred is turned into 1 or 0 before its header is written, using the same encoding as
      // includeInfo above.
      int preferred = request.preferred ? 1 : 0;
      ParcelWriter.writeHeader(parcel, 14, 4);
      parcel.writeInt(preferred);
      ParcelWriter.writeString(parcel, 15, request.tag);
      // endObject gets the position that beginObject returned, so every field write for this
      // object has to happen between those two calls.
      ParcelWriter.endObject(parcel, start);
   }

   /**
    * Builds one instance of the type selected by kind, reading from the Parcel's current position.
    * A Parcel written for a different kind is read with the wrong field meanings, because nothing
    * in the stream records which type it holds.
    */
   @Override
   public final Object createFromParcel(Parcel parcel) {
      switch (this.kind) {
         // Kinds 0 to 12 hand the Parcel to the type's own Parcel constructor, so their field
         // order is defined by those classes and not by this switch.
         case 0:
            return new ActivityResult(parcel);
         case 1:
            return new IntentSenderRequest(parcel);
         case 2:
            return new SavedState(parcel);
         case 3:
            return new ItemState(parcel);
         case 4:
            return new StateRecord(parcel);
         case 5:
            return new BackStackState(parcel);
         case 6:
            return new FragmentManager.LaunchedFragmentInfo(parcel);
         case 7:
            return new FragmentManagerState(parcel);
         case 8:
            return new FragmentState(parcel);
         case 9:
            return new ViewState(parcel);
         case 10:
            return new ListState(parcel);
         case 11:
            return new PositionState(parcel);
         case 12:
            return new ParcelImpl(parcel);
         case 13: {
            // The value returned by readHeader is used as the exclusive end position for this
            // object's fields, and the loop below runs until the read position reaches it.
            int end = ParcelReader.readHeader(parcel);
            // Each local starts at the value the object gets when its field is missing from the
            // stream: zero, null or false here.
            long expirationTime = 0L;
            String id = null;
            String idToken = null;
            String email = null;
            String displayName = null;
            Uri photoUrl = null;
            String serverAuthCode = null;
            String obfuscatedId = null;
            ArrayList grantedScopes = null;
            String givenName = null;
            String familyName = null;
            int version = 0;

            // Fields may appear in any order and any number of times. When a field repeats, the
            // later value overwrites the earlier one because each case simply reassigns its local.
            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               // Casting to char keeps only the low 16 bits as the field id. For example, a header
               // of 0x00280006 selects field 6, photoUrl. The full header is still passed to the
               // read helpers.
               switch ((char)header) {
                  case 1:
                     version = ParcelReader.readInt(parcel, header);
                     break;
                  case 2:
                     id = ParcelReader.readString(parcel, header);
                     break;
                  case 3:
                     idToken = ParcelReader.readString(parcel, header);
                     break;
                  case 4:
                     email = ParcelReader.readString(parcel, header);
                     break;
                  case 5:
                     displayName = ParcelReader.readString(parcel, header);
                     break;
                  case 6:
                     photoUrl = (Uri)ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                     break;
                  case 7:
                     serverAuthCode = ParcelReader.readString(parcel, header);
                     break;
                  case 8:
                     expirationTime = ParcelReader.readLong(parcel, header);
                     break;
                  case 9:
                     obfuscatedId = ParcelReader.readString(parcel, header);
                     break;
                  // A list field is read in three steps: take its byte size from the header,
                  // remember the start, then build the list with the Scope creator.
                  case 10: {
                     Parcelable.Creator<Scope> scopeCreator = Scope.CREATOR;
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     // A size of 0 leaves grantedScopes null rather than an empty list, so the
                     // constructor must tolerate null.
                     if (size != 0) {
                        grantedScopes = parcel.createTypedArrayList(scopeCreator);
                        // Jumping to start plus size moves past the field by its declared length,
                        // whatever createTypedArrayList consumed. For example, a start of 120 and
                        // a size of 48 resumes reading at 168.
                        parcel.setDataPosition(start + size);
                     } else {
                        grantedScopes = null;
                     }
                     break;
                  }
                  case 11:
                     givenName = ParcelReader.readString(parcel, header);
                     break;
                  case 12:
                     familyName = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     // Field ids this branch does not know are skipped, so a stream carrying extra
                     // fields still decodes the known ones.
                     ParcelReader.skipField(parcel, header);
               }
            }

            // ensureEnd gets the same end bound after the loop, at the position where the loop
            // stopped.
            ParcelReader.ensureEnd(parcel, end);
            // The arguments follow field numbers 1 to 12 in order, and any field absent from the
            // stream arrives as its initial default, for example an expirationTime of 0.
            return new GoogleSignInAccount(version, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedId, grantedScopes, givenName, familyName);
         }
         case 14: {
            // Only field 1 carries data here, and it is decoded as an Intent. Any other id is
            // skipped, so the result may hold a null intent.
            int end = ParcelReader.readHeader(parcel);
            Intent intent = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               if ((char)header != 1) {
                  ParcelReader.skipField(parcel, header);
               } else {
                  intent = (Intent)ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            return new SignInIntent(intent);
         }
         case 15:
            // Unlike the header-based branches, this kind reads a single strong binder directly,
            // with no header, loop or end bound.
            return new BinderHolder(parcel.readStrongBinder());
         case 16: {
            // Field 1 is the version and field 2 the scope string. Both default to 0 and null when
            // absent.
            int end = ParcelReader.readHeader(parcel);
            String scopeUri = null;
            int version = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     ParcelReader.skipField(parcel, header);
                  } else {
                     scopeUri = ParcelReader.readString(parcel, header);
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            return new Scope(version, scopeUri);
         }
         case 17: {
            int end = ParcelReader.readHeader(parcel);
            PendingIntent pendingIntent = null;
            // statusCode and version default to 0 and the other three values to null when their
            // fields are missing.
            int statusCode = 0;
            int version = 0;
            ConnectionOutcome outcome = null;
            String statusMessage = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           // The version lives at field id 1000, not next to the other fields.
                           // Because the id is a 16-bit char, values up to 65535 can be compared
                           // this way.
                           if (field != 1000) {
                              ParcelReader.skipField(parcel, header);
                           } else {
                              version = ParcelReader.readInt(parcel, header);
                           }
                        } else {
                           outcome = (ConnectionOutcome)ParcelReader.readParcelable(parcel, header, ConnectionOutcome.CREATOR);
                        }
                     } else {
                        pendingIntent = (PendingIntent)ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                     }
                  } else {
                     statusMessage = ParcelReader.readString(parcel, header);
                  }
               } else {
                  statusCode = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The constructor takes the version first, even though its field id is 1000 and the
            // status code is field 1.
            return new Status(version, statusCode, statusMessage, pendingIntent, outcome);
         }
         case 18: {
            int end = ParcelReader.readHeader(parcel);
            // records stays null both when field 2 is absent and when its declared size is 0.
            ArrayList records = null;
            int version = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     ParcelReader.skipField(parcel, header);
                  } else {
                     // Field 2 is a typed list read with the same size, start and jump steps as
                     // grantedScopes in kind 13.
                     Parcelable.Creator<CallRecord> recordCreator = CallRecord.CREATOR;
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     if (size != 0) {
                        records = parcel.createTypedArrayList(recordCreator);
                        // Resetting the position to start plus size keeps later fields aligned
                        // even if the list read stopped short of the declared size.
                        parcel.setDataPosition(start + size);
                     } else {
                        records = null;
                     }
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            return new CallRecordList(version, records);
         }
         case 19: {
            int end = ParcelReader.readHeader(parcel);
            long startTime = 0L;
            long endTime = 0L;
            String name = null;
            String detail = null;
            int kind = 0;
            int status = 0;
            int code = 0;
            int category = 0;
            // extra starts at -1 while every other number starts at 0, so a missing field 9 can be
            // told apart from one sent as 0.
            int extra = -1;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               // Fields 1 to 9 map one to one onto the constructor arguments, in the same order as
               // the call below.
               switch ((char)header) {
                  case 1:
                     kind = ParcelReader.readInt(parcel, header);
                     break;
                  case 2:
                     status = ParcelReader.readInt(parcel, header);
                     break;
                  case 3:
                     code = ParcelReader.readInt(parcel, header);
                     break;
                  case 4:
                     startTime = ParcelReader.readLong(parcel, header);
                     break;
                  case 5:
                     endTime = ParcelReader.readLong(parcel, header);
                     break;
                  case 6:
                     name = ParcelReader.readString(parcel, header);
                     break;
                  case 7:
                     detail = ParcelReader.readString(parcel, header);
                     break;
                  case 8:
                     category = ParcelReader.readInt(parcel, header);
                     break;
                  case 9:
                     extra = ParcelReader.readInt(parcel, header);
                     break;
                  default:
                     ParcelReader.skipField(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            return new CallRecord(kind, status, code, startTime, endTime, name, detail, category, extra);
         }
         case 20: {
            int end = ParcelReader.readHeader(parcel);
            int version = 0;
            // Field 2 is an Account, field 3 an int session id and field 4 a nested
            // GoogleSignInAccount. The account types are decoded through their own CREATOR
            // objects.
            Account account = null;
            GoogleSignInAccount signInAccount = null;
            int sessionId = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           ParcelReader.skipField(parcel, header);
                        } else {
                           // The nested account is read with GoogleSignInAccount.CREATOR, which
                           // consumes that object's fields up to the end of field 4.
                           signInAccount = (GoogleSignInAccount)ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                     } else {
                        sessionId = ParcelReader.readInt(parcel, header);
                     }
                  } else {
                     account = (Account)ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The argument order follows the field numbers 1 to 4, with sessionId as field 3
            // placed before signInAccount as field 4.
            return new AccountRequest(version, account, sessionId, signInAccount);
         }
         case 21: {
            int end = ParcelReader.readHeader(parcel);
            // Both flags default to false, and binder and outcome default to null when their
            // fields are absent.
            boolean shared = false;
            ConnectionOutcome outcome = null;
            IBinder binder = null;
            boolean resolved = false;
            int version = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           if (field != 5) {
                              ParcelReader.skipField(parcel, header);
                           } else {
                              shared = ParcelReader.readBoolean(parcel, header);
                           }
                        } else {
                           resolved = ParcelReader.readBoolean(parcel, header);
                        }
                     } else {
                        outcome = (ConnectionOutcome)ParcelReader.readParcelable(parcel, header, ConnectionOutcome.CREATOR);
                     }
                  } else {
                     // Field 2 is read as a raw IBinder through the header-aware helper, unlike
                     // kind 15, which reads a binder with no header.
                     binder = ParcelReader.readBinder(parcel, header);
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The arguments run in field order: version 1, binder 2, outcome 3, resolved 4, shared
            // 5.
            return new AccountResponse(version, binder, outcome, resolved, shared);
         }
         case 22: {
            int end = ParcelReader.readHeader(parcel);
            int version = 0;
            int batchSize = 0;
            int batchPeriod = 0;
            boolean enabled = false;
            boolean detailed = false;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               // Field ids are 1 version, 2 enabled, 3 detailed, 4 batchSize and 5 batchPeriod.
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           if (field != 5) {
                              ParcelReader.skipField(parcel, header);
                           } else {
                              batchPeriod = ParcelReader.readInt(parcel, header);
                           }
                        } else {
                           batchSize = ParcelReader.readInt(parcel, header);
                        }
                     } else {
                        detailed = ParcelReader.readBoolean(parcel, header);
                     }
                  } else {
                     enabled = ParcelReader.readBoolean(parcel, header);
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The constructor takes the two ints before the two booleans, which is not the field
            // order, so a new field needs care about which argument it goes to.
            return new ServiceSettings(version, batchSize, batchPeriod, enabled, detailed);
         }
         case 23: {
            // This type has no version field. Field 1 is a Bundle, field 2 a FeatureVersion array,
            // field 3 a count and field 4 a nested ConnectionSettings.
            FeatureVersion[] features = null;
            int end = ParcelReader.readHeader(parcel);
            int count = 0;
            Bundle extras = null;
            ConnectionSettings settings = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           ParcelReader.skipField(parcel, header);
                        } else {
                           settings = (ConnectionSettings)ParcelReader.readParcelable(parcel, header, ConnectionSettings.CREATOR);
                        }
                     } else {
                        count = ParcelReader.readInt(parcel, header);
                     }
                  } else {
                     // The typed array is decoded with FeatureVersion.CREATOR, so each element
                     // goes through the kind 27 layout only if that CREATOR is configured that
                     // way. That is not decided here.
                     features = (FeatureVersion[])ParcelReader.readTypedArray(parcel, header, FeatureVersion.CREATOR);
                  }
               } else {
                  extras = ParcelReader.readBundle(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // extras is passed first to match the constructor, even though it was read as field 1,
            // and any field left unread keeps its null or 0 default.
            return new ConnectionInfo(extras, features, count, settings);
         }
         case 24: {
            int end = ParcelReader.readHeader(parcel);
            ServiceSettings settings = null;
            // Both int arrays stay null when their field is absent or its size is 0.
            int[] included = null;
            int[] excluded = null;
            boolean enabled = false;
            boolean detailed = false;
            int limit = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     settings = (ServiceSettings)ParcelReader.readParcelable(parcel, header, ServiceSettings.CREATOR);
                     break;
                  case 2:
                     enabled = ParcelReader.readBoolean(parcel, header);
                     break;
                  case 3:
                     detailed = ParcelReader.readBoolean(parcel, header);
                     break;
                  // Field 4 is an int array read the same way as the typed lists: take its size,
                  // remember the start, read, then jump past the declared length.
                  case 4: {
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     if (size != 0) {
                        // createIntArray reads the array from the current position, and the next
                        // line then moves to start plus size whatever it consumed.
                        included = parcel.createIntArray();
                        parcel.setDataPosition(start + size);
                     } else {
                        included = null;
                     }
                     break;
                  }
                  case 5:
                     limit = ParcelReader.readInt(parcel, header);
                     break;
                  // Field 6 repeats the field 4 steps for the excluded array.
                  case 6: {
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     if (size != 0) {
                        excluded = parcel.createIntArray();
                        parcel.setDataPosition(start + size);
                     } else {
                        excluded = null;
                     }
                     break;
                  }
                  default:
                     ParcelReader.skipField(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The arguments follow field order 1 to 6, so included and excluded end up split by
            // the limit value.
            return new ConnectionSettings(settings, enabled, detailed, included, limit, excluded);
         }
         case 25: {
            int end = ParcelReader.readHeader(parcel);
            int clientVersion = 0;
            IBinder binder = null;
            Scope[] scopes = null;
            Bundle extras = null;
            Account account = null;
            FeatureVersion[] requiredFeatures = null;
            FeatureVersion[] availableFeatures = null;
            String callerName = null;
            int version = 0;
            String tag = null;
            int serviceId = 0;
            boolean includeInfo = false;
            int requestFlags = 0;
            boolean preferred = false;

            // Fields are read back in the numbering that writeServiceRequest uses, so the two
            // places must change together.
            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case 1:
                     version = ParcelReader.readInt(parcel, header);
                     break;
                  case 2:
                     serviceId = ParcelReader.readInt(parcel, header);
                     break;
                  case 3:
                     clientVersion = ParcelReader.readInt(parcel, header);
                     break;
                  case 4:
                     callerName = ParcelReader.readString(parcel, header);
                     break;
                  case 5:
                     binder = ParcelReader.readBinder(parcel, header);
                     break;
                  case 6:
                     scopes = (Scope[])ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                     break;
                  case 7:
                     extras = ParcelReader.readBundle(parcel, header);
                     break;
                  case 8:
                     account = (Account)ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                     break;
                  // Field 9 shares the skip branch with unknown ids, which agrees with the writer
                  // never emitting it. The position of these labels in the switch has no effect on
                  // the result.
                  case 9:
                  default:
                     ParcelReader.skipField(parcel, header);
                     break;
                  case 10:
                     requiredFeatures = (FeatureVersion[])ParcelReader.readTypedArray(parcel, header, FeatureVersion.CREATOR);
                     break;
                  case 11:
                     availableFeatures = (FeatureVersion[])ParcelReader.readTypedArray(parcel, header, FeatureVersion.CREATOR);
                     break;
                  case 12:
                     // Fields 12 and 14 are read as booleans and match the 1 or 0 ints that
                     // writeServiceRequest writes.
                     includeInfo = ParcelReader.readBoolean(parcel, header);
                     break;
                  case 13:
                     requestFlags = ParcelReader.readInt(parcel, header);
                     break;
                  case 14:
                     preferred = ParcelReader.readBoolean(parcel, header);
                     break;
                  // Case 15 is the last label, so control leaves the switch without a break.
                  case 15:
                     tag = ParcelReader.readString(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // Any field absent from the stream reaches the constructor as 0, false or null, for
            // example a request with no field 6 gets null scopes.
            return new ServiceRequest(version, serviceId, clientVersion, callerName, binder, scopes, extras, account, requiredFeatures, availableFeatures, includeInfo, requestFlags, preferred, tag);
         }
         case 26: {
            int end = ParcelReader.readHeader(parcel);
            // Fields are 1 version, 2 code, 3 resolution and 4 message. A missing field leaves 0
            // or null.
            int version = 0;
            int code = 0;
            String message = null;
            PendingIntent resolution = null;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           ParcelReader.skipField(parcel, header);
                        } else {
                           message = ParcelReader.readString(parcel, header);
                        }
                     } else {
                        resolution = (PendingIntent)ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                     }
                  } else {
                     code = ParcelReader.readInt(parcel, header);
                  }
               } else {
                  version = ParcelReader.readInt(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The constructor takes the resolution before the message, matching fields 3 and 4.
            return new ConnectionOutcome(version, code, resolution, message);
         }
         case 27: {
            int end = ParcelReader.readHeader(parcel);
            // featureVersion starts at -1 so a stream without field 3 can be told apart from one
            // carrying 0.
            long featureVersion = -1L;
            String name = null;
            int legacyVersion = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        ParcelReader.skipField(parcel, header);
                     } else {
                        featureVersion = ParcelReader.readLong(parcel, header);
                     }
                  } else {
                     legacyVersion = ParcelReader.readInt(parcel, header);
                  }
               } else {
                  name = ParcelReader.readString(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The name comes from field 1, legacyVersion from field 2 and featureVersion from
            // field 3, in that argument order.
            return new FeatureVersion(name, legacyVersion, featureVersion);
         }
         case 28: {
            int end = ParcelReader.readHeader(parcel);
            // Fields are 1 name, 2 allowed, 3 verified, 4 binder and 5 strict. Booleans default to
            // false when absent.
            boolean verified = false;
            boolean allowed = false;
            String name = null;
            IBinder binder = null;
            boolean strict = false;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        if (field != 4) {
                           if (field != 5) {
                              ParcelReader.skipField(parcel, header);
                           } else {
                              strict = ParcelReader.readBoolean(parcel, header);
                           }
                        } else {
                           binder = ParcelReader.readBinder(parcel, header);
                        }
                     } else {
                        verified = ParcelReader.readBoolean(parcel, header);
                     }
                  } else {
                     allowed = ParcelReader.readBoolean(parcel, header);
                  }
               } else {
                  name = ParcelReader.readString(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // allowed comes before verified in the arguments, matching field 2 before field 3.
            return new BinderQuery(name, allowed, verified, binder, strict);
         }
         // Every kind not matched above, including negatives and values over 28, lands here and is
         // read as a ResultMessage.
         default: {
            int end = ParcelReader.readHeader(parcel);
            // Fields are 1 success, 2 message and 3 code, each defaulting to null, false or 0.
            String message = null;
            boolean success = false;
            int code = 0;

            while(parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != 1) {
                  if (field != 2) {
                     if (field != 3) {
                        ParcelReader.skipField(parcel, header);
                     } else {
                        code = ParcelReader.readInt(parcel, header);
                     }
                  } else {
                     message = ParcelReader.readString(parcel, header);
                  }
               } else {
                  success = ParcelReader.readBoolean(parcel, header);
               }
            }

            ParcelReader.ensureEnd(parcel, end);
            // The constructor takes these values in reverse field order: code, message, success.
            return new ResultMessage(code, message, success);
         }
      }
   }

   /**
    * Returns an empty array of the type that createFromParcel builds for the same kind. The size
    * is passed straight to the array allocation.
    */
   @Override
   public final Object[] newArray(int size) {
      // The kind to type pairs here must match createFromParcel case by case, or arrays of one
      // type would be filled with objects of another.
      switch (this.kind) {
         case 0:
            return new ActivityResult[size];
         case 1:
            return new IntentSenderRequest[size];
         case 2:
            return new SavedState[size];
         case 3:
            return new ItemState[size];
         case 4:
            return new StateRecord[size];
         case 5:
            return new BackStackState[size];
         case 6:
            return new FragmentManager.LaunchedFragmentInfo[size];
         case 7:
            return new FragmentManagerState[size];
         case 8:
            return new FragmentState[size];
         case 9:
            return new ViewState[size];
         case 10:
            return new ListState[size];
         case 11:
            return new PositionState[size];
         case 12:
            return new ParcelImpl[size];
         case 13:
            return new GoogleSignInAccount[size];
         case 14:
            return new SignInIntent[size];
         case 15:
            return new BinderHolder[size];
         case 16:
            return new Scope[size];
         case 17:
            return new Status[size];
         case 18:
            return new CallRecordList[size];
         case 19:
            return new CallRecord[size];
         case 20:
            return new AccountRequest[size];
         case 21:
            return new AccountResponse[size];
         case 22:
            return new ServiceSettings[size];
         case 23:
            return new ConnectionInfo[size];
         case 24:
            return new ConnectionSettings[size];
         case 25:
            return new ServiceRequest[size];
         case 26:
            return new ConnectionOutcome[size];
         case 27:
            return new FeatureVersion[size];
         case 28:
            return new BinderQuery[size];
         // Like createFromParcel, any unmatched kind produces a ResultMessage array.
         default:
            return new ResultMessage[size];
      }
   }
}
