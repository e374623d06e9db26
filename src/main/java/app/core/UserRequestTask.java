/*
 * Runs one account-service call on an AsyncTask worker thread; requestType, fixed at construction,
 * chooses the endpoint and the operation code reported. doInBackground passes its String arguments
 * to performRequest. That method posts params[0] as JSON through Logger.post, or for type 5 sends
 * an authorized GET for the user record. It then stores the raw reply in
 * AccountManager.responseBody, reads success and res, updates AppState.session and reports through
 * the manager's listener as notifyStatus(operation, status). Status 1 means success and 3 a
 * generic failure; known server messages get their own codes. Because notifyStatus is called from
 * the worker thread, the listener must handle calls made off the main thread.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import model.Session;

import util.Logger;

public final class UserRequestTask extends AsyncTask
{
	/**
	 * Supplies the listener used for every report; its listener field must be a StatusListener.
	 */
	public final AccountManager manager;
	/**
	 * Values 0 to 7 each select one endpoint; any other value falls through to password
	 * validation.
	 */
	public final int requestType;

	public UserRequestTask(AccountManager accountManager, int type) {
		this.requestType = type;
		this.manager = accountManager;
	}

	/**
	 * Every type except 5 needs params[0]. An empty reply returns false without calling the
	 * listener. A reply without an expected member makes JsonObject.get return null, so the
	 * chained calls throw NullPointerException; only the code lookups in types 2 and 5 catch it.
	 */
	public final Boolean performRequest(String... params) {
		if (this.requestType == 0) {
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/buyCode/", false);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				// A success value other than 0 or 1 skips both cases and returns false with no
				// callback.
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							// Both failure paths return false; they differ only in the status: 9
							// for a code already restored to another account, 3 for anything else.
							case "ERR_IAP_BUY_CODE_RESTORE_OTHER_ACCOUNT":
								((StatusListener) this.manager.listener).notifyStatus(7, 9);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(7, 3);
								return false;
						}
						break;
					case 1:
						// A purchase succeeds only with a non-empty res.code.code; with an empty
						// code the method returns true but reports nothing.
						String code = obj.asObject().get("res").asObject().get("code").asObject().get("code").asString();
						if (code.length() > 0) {
							((StatusListener) this.manager.listener).notifyStatus(7, 1);
						}
						return true;
				}
			}
			return false;
		} else if (this.requestType == 1) {
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/createPassword", false);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						((StatusListener) this.manager.listener).notifyStatus(5, 3);
						return false;
					case 1:
						JsonObject res = obj.asObject().get("res").asObject();
						// Saves the new account's id in the shared session for later requests.
						AppState.session.userId = res.get("_id").asString();
						((StatusListener) this.manager.listener).notifyStatus(5, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 2) {
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/authenticate", true);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							// Known login failures report status 4 (wrong mail or password) or 5
							// (user already logged in) and then fall through to return false.
							case "ERR_FORM_USER_AUTHENTICATE_MAIL_OR_PASSWORD":
								((StatusListener) this.manager.listener).notifyStatus(2, 4);
								break;
							case "ERR_FORM_USER_AUTHENTICATE_USER_LOGGED":
								((StatusListener) this.manager.listener).notifyStatus(2, 5);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(2, 3);
								return false;
						}
						break;
					case 1:
						JsonObject res = obj.asObject().get("res").asObject();
						// Both record._id and record.dateFirstLoggedIn must be present; if either
						// is missing, the NullPointerException ends the task before the token is
						// stored.
						AppState.session.userId = res.get("record").asObject().get("_id").asString();
						AppState.session.dateFirstLoggedIn = res.get("record").asObject().get("dateFirstLoggedIn").asString();
						// A missing purchase code is expected: the NullPointerException is caught
						// and freeUser keeps its value. This path only ever sets freeUser to
						// false.
						try {
							String iapTransactionId = res.get("record").asObject().get("code").asObject().get("code").asString();
							if (iapTransactionId.length() > 0) {
								AppState.session.freeUser = false;
							}
						} catch (NullPointerException e) {
							e.getMessage();
						}
						// This token is later sent as the Bearer credential by the type 5 fetch.
						AppState.session.token = res.get("token").asString();
						((StatusListener) this.manager.listener).notifyStatus(2, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 3) {
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users", true);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							// Known sign-up failures report status 2 (mail in use) or 10 (required
							// fields missing) before returning false.
							case "ERR_FORM_USER_AUTHENTICATE_MAIL_IN_USE":
								((StatusListener) this.manager.listener).notifyStatus(1, 2);
								break;
							case "ERR_USER_CREATE_REQUIRED_FIELDS":
								((StatusListener) this.manager.listener).notifyStatus(1, 10);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(1, 3);
								return false;
						}
						break;
					case 1:
						JsonObject res = obj.asObject().get("res").asObject();
						AppState.session.userId = res.get("_id").asString();
						((StatusListener) this.manager.listener).notifyStatus(1, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 4) {
			// Any failure message reports status 3; success reports 1.
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/validateForceLogout", true);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				switch (success) {
					case 0:
						((StatusListener) this.manager.listener).notifyStatus(10, 3);
						return false;
					case 1:
						((StatusListener) this.manager.listener).notifyStatus(10, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 5) {
			// Fetches the user record with a plain authorized GET request
			String body = "";
			try {
				// Needs the session user id and token from an earlier login or password
				// validation; without them the URL and the header carry the text null.
				URL url = new URL("https://accounts.example/users/" + AppState.session.userId);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(false);
				connection.setDoInput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Authorization", "Bearer " + AppState.session.token);
				connection.connect();
				int statusCode = connection.getResponseCode();
				Log.d("WebService", "#:request statusCode: " + statusCode);
				InputStream inputStream;
				// Status codes 200 to 399 are read from the input stream and all others from the
				// error stream, so a JSON error body from the server is still parsed below.
				if (statusCode >= 200 && statusCode < 400) {
					inputStream = connection.getInputStream();
				} else {
					inputStream = connection.getErrorStream();
				}
				// Lines are joined without separators, which still gives valid JSON text.
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder responseBody = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					responseBody.append(line);
				}
				body = responseBody.toString();
				connection.disconnect();
			} catch (IOException e) {
				// On an IOException the body stays empty, so the method returns false without
				// calling the listener.
				Log.d("WebService#:Exception: ", e.toString());
			}
			AccountManager.responseBody = body;

			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							case "TOKEN_USER_EXPIRED":
								((StatusListener) this.manager.listener).notifyStatus(9, 11);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(9, 3);
								return false;
						}
						break;
					case 1:
						try {
							// Here the purchase code is read as a string directly under
							// record.code, while the login reply reads it from record.code.code.
							String iapTransactionId = obj.asObject().get("res").asObject().get("record").asObject().get("code").asString();
							if (iapTransactionId.length() > 0) {
								AppState.session.freeUser = false;
							}
						} catch (NullPointerException e) {
							e.getMessage();
						}
						((StatusListener) this.manager.listener).notifyStatus(9, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 6) {
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/logout", false);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				// Unlike the other types, a reply without success is allowed: it becomes -1, which
				// matches neither case and returns false with no callback.
				JsonValue successContainer = obj.asObject().get("success");
				int success;
				if (successContainer != null) {
					success = successContainer.asInt();
				} else {
					success = -1;
				}
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						((StatusListener) this.manager.listener).notifyStatus(8, 3);
						// A failure reports status 3 and leaves the session unchanged.
						break;
					case 1:
						// A fresh Session drops the user id, token and other login data held by
						// the old one.
						AppState.session = new Session();
						((StatusListener) this.manager.listener).notifyStatus(8, 1);
						return true;
				}
			}
			return false;
		} else if (this.requestType == 7) {
			// Status 6 means no account uses the given mail; other failures report 3.
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/resetPassword", true);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							case "ERR_FORM_USER_RESET_PASSWORD_MAIL_NOT_FOUND":
								((StatusListener) this.manager.listener).notifyStatus(3, 6);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(3, 3);
								return false;
						}
						break;
					case 1:
						JsonObject res = obj.asObject().get("res").asObject();
						AppState.session.userId = res.get("_id").asString();
						((StatusListener) this.manager.listener).notifyStatus(3, 1);
						return true;
				}
			}
			return false;
		} else {
			// Reached by any requestType above 7 or below 0.
			AccountManager.responseBody = Logger.post(params[0], "https://accounts.example/users/validatePassword", true);
			if (AccountManager.responseBody.length() > 0) {
				JsonValue obj = Json.parse(AccountManager.responseBody);
				int success = obj.asObject().get("success").asInt();
				String message;
				switch (success) {
					case 0:
						message = obj.asObject().get("res").asObject().get("message").asString();
						switch (message) {
							case "ERR_ACTIVATION_CODE_NOT_MATCH":
								((StatusListener) this.manager.listener).notifyStatus(4, 7);
								break;
							default:
								((StatusListener) this.manager.listener).notifyStatus(4, 3);
								return false;
						}
						break;
					case 1:
						// The user id comes from res.user._id and the token from res.token, so
						// both must be present for status 1.
						JsonObject res = obj.asObject().get("res").asObject().get("user").asObject();
						AppState.session.userId = res.get("_id").asString();
						res = obj.asObject().get("res").asObject();
						AppState.session.token = res.get("token").asString();
						((StatusListener) this.manager.listener).notifyStatus(4, 1);
						return true;
				}
			}
			return false;
		}
	}

	@Override
	public final Object doInBackground(Object[] params) {
		switch (requestType) {
			case 0: return performRequest((String[]) params);
			case 1: return performRequest((String[]) params);
			case 2: return performRequest((String[]) params);
			case 3: return performRequest((String[]) params);
			case 4: return performRequest((String[]) params);
			case 5: return performRequest((String[]) params);
			case 6: return performRequest((String[]) params);
			case 7: return performRequest((String[]) params);
			default: return performRequest((String[]) params);
		}
	}
}
