/*
 * Runs a calculator screen that also drives hidden game modes (force, mind, timer and cards), some
 * of which trade pulse patterns with a Bluetooth device through the shared AppState and
 * ServiceFlags statics. Key input reaches handleButtonClick and handleTouch. A long press on C,
 * +/-, % or ÷ switches mode, a long press on = returns to plain arithmetic, and a short = runs the
 * active mode's result logic. Static fields such as forceSequence, timerText, cardValue, cardSuit
 * and decimalSeparator are shared with the static helpers here and are reachable from other
 * classes. uiHandler and refreshRunnable are static and set in onCreate, so handleFreeForce only
 * works after the activity has been created. onCreate also loads or seeds the vibration settings
 * and the card queue from shared preferences, sets up the drawer switches and permissions, and
 * registers receivers that onStop and onDestroy later remove.
 */
package com.ralranor.infinity2.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.service.BluetoothService;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import prefs.PrefsStore;

import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.util.OutlinedHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import model.Card;
import model.GameMode;
import model.PulseMode;
import model.Backlight;
import model.DataStore;

import app.handlers.ActivityRunnable;
import app.handlers.BleStatusReceiver;
import app.handlers.BluetoothRunnable;
import app.handlers.MainActionRunnable;
import app.handlers.MainClickListener;
import app.handlers.MainTouchListener;
import app.handlers.MultiCallback;
import app.handlers.PermissionListener;
import app.handlers.SettingsSwitchListener;
import app.handlers.VisibilityObserver;

import app.ble.ServiceFlags;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager.ReceiverRecord;

import me.grantland.widget.AutofitHelper;

import app.permission.PermissionRequester;

import app.compat.PermissionUtils;

/**
 * The activity is the drawer's item listener and also a StatusListener, so status callbacks from
 * elsewhere arrive in notifyStatus.
 */
public class Main extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, StatusListener {

	/**
	 * --- VIEWS ---
	 */
    public TextView display;
	public TextView btnZero;
	public TextView btnOne;
	public TextView btnTwo;
	public TextView btnThree;
	public TextView btnFour;
	public TextView btnFive;
	public TextView btnSix;
	public TextView btnSeven;
	public TextView btnEight;
	public TextView btnNine;
	public TextView btnClear;
	public TextView btnOperator;
	public TextView btnPercentage;
	public TextView btnDivisor;
	public TextView btnMultiplication;
	public TextView btnSubtract;
	public TextView btnSum;
	public TextView btnComma;
	public TextView btnEquals;
	/**
	 * The four marks sit beside C, +/-, % and ÷, and showModeMarker keeps at most one of them
	 * visible to show the active mode.
	 */
	public TextView markClear;
	public TextView markOperator;
	public TextView markPercentage;
	public TextView markDivision;
	/**
	 * Shown while a Bluetooth link is considered active; updateConnection and setBluetoothActive
	 * switch it between VISIBLE and GONE.
	 */
	public TextView bluetoothPoint;
	public TextView resetPoint;
	public EditText firstInput;
	public EditText secondInput;
	public EditText thirdInput;
	public EditText fourthInput;
	public EditText fifthInput;

	/**
	 * --- SETTINGS MENU ---
	 */
	public static SwitchCompat bluetoothSwitch;
	/**
	 * Static like bluetoothSwitch, so static code such as the switch listeners can read their
	 * checked state without an activity reference.
	 */
	public static SwitchCompat dotSwitch;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;

	/**
	 * --- RUNNABLES ---
	 */
	public MainActionRunnable firstRunnable;
	public MainActionRunnable secondRunnable;
	/**
	 * Static because the static handleFreeForce posts it to uiHandler; it is assigned near the end
	 * of onCreate.
	 */
	public static MainActionRunnable refreshRunnable;

	/**
	 * --- HANDLERS ---
	 */
	public static Handler uiHandler;
	public Handler handlerOne;
	public Handler handlerTwo;

	/**
	 * --- USABLE VARIABLES ---
	 */
	public Context appContext;
	public AccountManager helper;
	/**
	 * Static, and onCreate only ever sets it to ","; every number written to the display has "."
	 * swapped for this value.
	 */
	public static String decimalSeparator = ".";
	/**
	 * Seconds text with one decimal, filled by formatMilliseconds or by the timer branch of '='
	 * and shown when timer mode ends.
	 */
	public static String timerText = "";
	/**
	 * While true, a C press only clears this flag and leaves the display as it is (see
	 * clearDisplay).
	 */
	public static boolean resultShown = false;
	/**
	 * When true, the next enterTimerMode skips clearDisplay once and resets the flag, so the
	 * display survives a reconnect.
	 */
	public static boolean connectionRestored = false;
    /**
     * Decoded digits from the force pulses, or "empty" when nothing was received; written by
     * decodeForceMessages and cleaned up by handleFreeForce.
     */
    public static String forceSequence = "";
    /**
     * The chosen card's value and suit symbol in cards mode. They come from buttons or from
     * decoded device pulses and are cleared when a cards result is shown.
     */
    public static String cardValue = "";
    public static String cardSuit = "";
    public final long timerDelay = 3000;
    /**
     * Exactly five symbols count, and "-" is one of them, so a leading minus sign also counts as
     * an operator.
     */
    public static boolean isOperator(String character) {
        return character.equals("×") || character.equals("%") || character.equals("÷") || character.equals("-") || character.equals("+");
    }

    /**
     * Splits AppState.bleHelper.forceValues into groups at each 3 and maps each group to one
     * digit. Example: [1,1,3,2,3,1] gives groups "11", "2", "1", which become "251". The groups
     * follow the same layout the mind branch of handleTouch builds, with 1 where that layout has a
     * 150 pulse and 2 where it has a 1000 pulse.
     */
    public static void decodeForceMessages() {
        ArrayList<Integer> arrayListTemp = AppState.bleHelper.forceValues;
        Log.i("ble_force_read", "MSG -> " + arrayListTemp.toString());
        // Callers test for the literal "empty" to tell that nothing arrived apart from a bad
        // decode.
        if (arrayListTemp.isEmpty()) {
            forceSequence = "empty";
        }
        else {
            ArrayList<String> arrayList = new ArrayList<>();
            String tempString = "";
            int count = 0;

            // '3' separates the digits of the sequence
            for (int j = 0; j < arrayListTemp.size(); j++) {
                // Each value is turned into text and glued onto the current group, so [2,1]
                // becomes the group "21" and not a sum.
                String value = arrayListTemp.get(j).toString();
                if (!value.equalsIgnoreCase("3")) {
                    tempString += value;
                } else {
                    arrayList.add(count, tempString);
                    count++;
                    tempString = "";
                }
            }
            // The last group is added even when it is empty. A list ending in 3, such as [1,3],
            // yields groups "1" and "", which decode to "1-1".
            arrayList.add(count, tempString);
            // The sequence is rebuilt from scratch on each call, so decoding twice does not double
            // the digits.
            forceSequence = "";
            for (String one : arrayList) {
                String tempForce = forceSequence;
                switch (one) {
                    case "2":
                        forceSequence = tempForce + "5";
                        break;
                    case "11":
                        forceSequence = tempForce + "2";
                        break;
                    case "111":
                        forceSequence = tempForce + "3";
                        break;
                    case "1111":
                        forceSequence = tempForce + "4";
                        break;
                    case "1":
                        forceSequence = tempForce + "1";
                        break;
                    case "211":
                        forceSequence = tempForce + "7";
                        break;
                    case "2111":
                        forceSequence = tempForce + "8";
                        break;
                    case "21111":
                        forceSequence = tempForce + "9";
                        break;
                    case "21":
                        forceSequence = tempForce + "6";
                        break;
                    case "12":
                        forceSequence = tempForce + "0";
                        break;
                    // An unknown group, the empty one included, adds the marker "-1", which
                    // handleFreeForce strips out or turns into "0".
                    default:
                        forceSequence = tempForce + "-1";
                        break;
                }
            }
        }
    }



    /**
     * Used by handleTouch: a touch held this many milliseconds or longer is treated as a long
     * press.
     */
    public final long longPressThreshold = 500;
    public final long holdDelayLong = 1500;
    public long lastClickTime = 0;
    /**
     * Set when a digit starts a new number or an operator is typed, and cleared by the decimal
     * separator.
     */
    public boolean operatorPending = false;
    /**
     * The last key handled. After "=" a digit starts a new number rather than being appended; "#"
     * marks that this has already happened.
     */
    public String lastButton = "";

	/**
	 * --- APP VARIABLES ---
	 */
    public String displayText = "";
    /**
     * Counts '=' presses in force mode without device pulses; the first press stores or shows the
     * number, the second shows it.
     */
    public int forceClicks = 0;
    /**
     * Number captured by the first '=' in force mode. clearDisplay resets it to "0" outside force
     * mode, and a long-press reset sets it to "".
     */
    public String forceNumber = "";
    /**
     * Set when a mind result is ready but the device is not in mind-reading pulse mode, so no
     * pulses were sent.
     */
    public Boolean mindPending = false;
    public String mindNumber = "";
    public Boolean timerRunning = false;
    /**
     * Start and end times of a manual timer run, in milliseconds. Both must be non-zero for '=' in
     * timer mode to show an elapsed time.
     */
    public long timerStart = 0;
    public long timerEnd = 0;
    public long timerElapsed = 0;
    /**
     * While true with no card chosen, short presses on +/-, C and % pick Q, J and K, and ÷ picks
     * the suit.
     */
    public Boolean cardsMode = false;
    /**
     * Maps an operator symbol to the suit name stored on each Card in AppState.queue, so a card
     * can be found from cardSuit. Filled in onCreate.
     */
    public final HashMap<String, String> operatorNames = new HashMap<>();
    public boolean touchHandled = false;

    /**
     * Added to AppState.backlight's observers in onCreate and removed in onDestroy.
     */
    public final VisibilityObserver stateObserver = new VisibilityObserver(this);

    /**
     * Two receivers of the same class told apart by the index: the first (1) is hooked to local
     * "flag" broadcasts in onStart and onStop, the second (0) to system broadcasts in onCreate and
     * onDestroy.
     */
    public final BleStatusReceiver screenReceiver = new BleStatusReceiver(this, 1);

    public final BleStatusReceiver statusReceiver = new BleStatusReceiver(this, 0);

    /**
     * Writes its result to timerText instead of returning it. Example: 1250 ms gives 1.25, "#.##"
     * with CEILING keeps "1.25", and rounding to one place HALF_UP gives "1.3".
     */
    public static void formatMilliseconds(int milliseconds) {
        double d = milliseconds;
        Double.isNaN(d);
        // CEILING rounds up at the second decimal, so 1234 ms gives "1.24" rather than "1.23".
        DecimalFormat df = new DecimalFormat("#.##");
        // DecimalFormat follows the default locale and may print a comma, which is turned back
        // into "." before parseDouble.
        df.setRoundingMode(RoundingMode.CEILING);
        String seconds_string = df.format((d / 1000));
        seconds_string = seconds_string.replace(",", ".");
        double seconds_double = Double.parseDouble(seconds_string);
        // new BigDecimal(double) holds the double's exact binary value, so 1.24 is 1.2399… and
        // rounds to 1.2, while 1.25 is exact and rounds to 1.3.
        seconds_string = Double.toString(new BigDecimal(seconds_double).setScale(1, RoundingMode.HALF_UP).doubleValue());
        // Whole seconds still keep one decimal, because Double.toString(3.0) is "3.0".
        seconds_string = seconds_string.replace(".", decimalSeparator);
        timerText = seconds_string;
    }

    /**
     * Acts only when freeForce is set, meaning no key was pressed since force mode began. It then
     * decodes the pulses and posts refreshRunnable so the result is shown on the UI thread.
     */
    public static void handleFreeForce() {
        if (AppState.bleHelper.freeForce) {
            Log.e("action_BLe_FORCE", "free display");
            decodeForceMessages();
            Log.e("FREE_FORCE -> ", forceSequence);
            // Nothing received, or a single bad group, shows "0" instead of an error marker.
            if (forceSequence.equalsIgnoreCase("empty") || forceSequence.equalsIgnoreCase("-1")) {
                forceSequence = "0";
            } else if (forceSequence.contains("-1")) {
                // Only bad groups are removed and the good digits are kept, so "1-1" becomes "1".
                forceSequence = forceSequence.replace("-1", "");
            }
            // uiHandler is created in onCreate; this static method depends on the activity having
            // been created first.
            uiHandler.post(refreshRunnable);
        } else {
            Log.e("action_BLe_FORCE", "with operations");
        }
    }

    /**
     * Returns the number after the right-most operator. Example: "12+3×45" has its last operator ×
     * at index 4 and gives "45". With a trailing operator, "12+" splits to ["12"] and gives "12";
     * with no operator the whole string comes back.
     */
    public static String lastOperand(String calculation) {
        int posMul = -1;
        int posDiv = -1;
        int posAdd = -1;
        int posSub = -1;
        int posPer = -1;

        // Busquem l'última posició de cada operador
        if (calculation.lastIndexOf("×") > -1)
            posMul = calculation.lastIndexOf("×");

        if (calculation.lastIndexOf("%") > -1)
            posPer = calculation.lastIndexOf("%");

        if (calculation.lastIndexOf("÷") > -1)
            posDiv = calculation.lastIndexOf("÷");

        if (calculation.lastIndexOf("+") > -1)
            posAdd = calculation.lastIndexOf("+");

        if (calculation.lastIndexOf("-") > -1)
            posSub = calculation.lastIndexOf("-");

        // Trobem la posició més gran
        int pos = -1;
        // Picks the largest of the five last-index values; -1 stays when none of the symbols is
        // present.
        if (posMul > posPer)
            pos = posMul;
        else
            pos = posPer;
        if (posDiv > pos)
            pos = posDiv;
        if (posAdd > pos)
            pos = posAdd;
        if (posSub > pos)
            pos = posSub;

        String result;

        // Extraiem l'últim número de la cadena
        if (pos > -1) {
            String[] token;
            // The operator found is also the split pattern. Only "+" is special in a regex among
            // these symbols, so it alone gets escaped.
            String op = String.valueOf(calculation.charAt(pos));

            if (op.equals("+"))
                op = "\\+"; // we need representacio escapada (ex '\+') en comptes del caracter en bruto (ex '+')

            // Splits on every occurrence of that one operator, and the last piece is the tail
            // after its final occurrence. Example: "5-3-2" gives ["5","3","2"], so the result is
            // "2".
            token = calculation.split(op);
            // String.split drops trailing empty strings, so a calculation ending in the operator
            // leaves one token, the text before it.
            if (token.length > 1)
                result = token[token.length - 1];
            else
                result = token[0];

        } else
            result = calculation;

        return result;
    }

    /**
     * "-" counts, so a lone negative number such as "-5" is still sent to the script engine for
     * evaluation.
     */
    public static boolean containsOperator(String expression) {
		return expression.contains("×") || expression.contains("%") || expression.contains("÷") || expression.contains("-") || expression.contains("+");
	}

    /**
     * --- EVALUATE return RESULT setText to DISPLAY ---
     */
    public void evaluateExpression() {
		// A fresh JavaScript ScriptEngine is looked up on each call; when the platform has none,
		// the expression is left unevaluated and only a log line is written.
		ScriptEngineManager manager = new ScriptEngineManager();
		ScriptEngine scriptEngine = null;
		scriptEngine = manager.getEngineByName("javascript");


		// Nothing happens for an empty display or one with no operator; a plain number is left as
		// typed.
		if (!display.getText().toString().isEmpty()) {
			if (containsOperator(display.getText().toString())){
				try {
					// Maps the display symbols to JavaScript operators. "%" is passed through
					// unchanged, so in the engine it acts as remainder, not as percent.
					String replace = display.getText().toString().replaceAll("×", "*");
					replace = replace.replaceAll("÷", "/");
					replace = replace.replaceAll(",", ".");
					if (scriptEngine != null) {
						// When eval throws ScriptException, the catch below only prints the trace
						// and the display keeps the typed expression.
						String value = scriptEngine.eval(replace).toString();
						// A division by zero yields "Infinity", "-Infinity" or "NaN", which is shown
						// as 0 so that parseDouble and the display get a number.
						if (value.equalsIgnoreCase("Infinity") || value.equalsIgnoreCase("-Infinity") || value.equalsIgnoreCase("NaN"))
							value = "0";
						// Whole results lose their fraction: for "6÷2", BigDecimal("3.0") minus 3
						// prints "0.0", so the text becomes "3".
						double valued = Double.parseDouble(value);
						BigDecimal big = new BigDecimal(String.valueOf(valued));
						BigDecimal away = big.subtract(new BigDecimal(big.intValue()));
						// A result with a real fraction keeps the engine's own text, which for
						// very large or small values may be in exponent form and is handled next.
						if (away.toPlainString().equalsIgnoreCase("0.0"))
							value = String.valueOf(big.intValue());
						// expand the exponent notation into plain digits
						if (value.contains("E")) {
							Log.i("mE", "-----------------------------");
							Log.i("mE", "original -> " + value);
							// Splits text such as "1.5E7" into the integer digits "1" and the
							// fraction-and-exponent part "5E7".
							String[] pre = value.split("\\.");
							String noDec = pre[0];
							String decimal = pre[1];
							Log.i("mE", "noDec -> " + noDec);
							String post = decimal;
							String preE = post.split("E")[0];
							// nPos is the power of ten and len the number of fraction digits;
							// their relation decides how far the point moves.
							int nPos = Integer.parseInt(post.split("E")[1]);
							Log.i("mE", "decimal -> " + preE);
							Log.i("mE", "nPos -> " + nPos);
							int len = preE.length();
							Log.i("mE", "decimal len -> " + len);
							// Exponent equal to the fraction length: the digits simply join, so
							// "1.25E2" gives "125".
							if (nPos == len) {
								String number = noDec + preE;
								value = number;
							} else if (nPos >= 15) {
								// Exponents of 15 or more keep the exponent form and only turn "E"
								// into "e".
								value = value.toLowerCase();
							} else if (nPos >= 0 && nPos < len) {
								// The point moves inside the fraction digits: "1.234E2" gives
								// "1"+"23"+"."+"4", that is "123.4".
								value = noDec + preE.substring(0, nPos) + "." + preE.substring(nPos);
							} else if (nPos < 0) {
								// Negative exponents use BigDecimal's plain form, so 1.5E-4 is
								// shown as "0.00015".
								value = big.stripTrailingZeros().toPlainString();
							} else {
								// Exponent larger than the fraction length: zeros are padded, so
								// "1.5E7" gives "1"+"5"+"000000" = "15000000".
								String extra = "";
								int diff = nPos - len;
								for (int i = 0; i < diff; i++)
									extra = extra + "0";
								Log.i("mE", "diff -> " + diff);
								Log.i("mE", "extra -> " + extra);
								String number = noDec + preE + extra;
								value = number;
							}
						}
						Log.i("mE", "result -> " + value);
						// Replaced last, after all number parsing, so the parsing above always
						// works on "." text.
						value = value.replace(".", decimalSeparator);
						display.setText(value);
						displayText = value;
					} else
						Log.e("ENGINE", "is null");
				} catch (ScriptException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * --- UPDATE BLUETOOTH CONNECTION ---
     * @param status
     */
	public void updateConnection(boolean status) {
		// Shows the point and runs MainActionRunnable with index 4 only when status is true and
		// AppState.fetched is set. Any other case switches device pulses off and hides the point.
		// bluetoothPoint stays null until onCreate looks it up, hence the checks.
		if (status && AppState.fetched) {
			Log.i("MODE", "recupera connexio");
			if (bluetoothPoint != null) {
				bluetoothPoint.setVisibility(View.VISIBLE);
			}
			runOnUiThread(new MainActionRunnable(this, 4));
		} else {
			AppState.game.devicePulses = Boolean.FALSE;
			if (bluetoothPoint != null) {
				bluetoothPoint.setVisibility(View.GONE);
			}
		}
	}

    @Override
	public void notifyStatus(int ORIGIN, int VALUE) {
		// Status callbacks may arrive off the main thread, so the origin and value are handed to
		// an ActivityRunnable that runs on the UI thread.
		runOnUiThread(new ActivityRunnable(this, ORIGIN, VALUE, 0));
	}

	public void setBluetoothActive(String origin, boolean status) {
		Log.i("setBluetoothActive", status + ", " + origin);
		// Showing needs status true plus an adapter that exists and is enabled, with the drawer
		// switch on. When status is true but one of these fails, the point's visibility is left
		// unchanged.
		if (status && (ServiceFlags.adapter != null) && (ServiceFlags.adapter.isEnabled() && bluetoothSwitch.isChecked())) {
			Log.i("MODE", "recupera connexio");
			bluetoothPoint.setVisibility(View.VISIBLE);
		} else if (!status) {
			bluetoothPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * true makes the Bluetooth point INVISIBLE and false makes the reset point INVISIBLE; onCreate
	 * calls it with both values to hide both.
	 */
	public void setBluetoothPointVisible(boolean b) {
		if (b)
			bluetoothPoint.setVisibility(View.INVISIBLE);
		else
			resetPoint.setVisibility(View.INVISIBLE);
	}

    /**
     * --- ACTIVITY RESULT ---
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Handles the results of two requests: 46 is checked against the location result, and 70
		// is the code requestBluetoothEnable starts the enable dialog with.
		super.onActivityResult(requestCode, resultCode, intent);

		if (46 == requestCode) {
			if (RESULT_OK == resultCode) {
				// Once location is accepted, Bluetooth is asked for next if it is still off.
				if (!AppState.bluetoothAdapter.isEnabled()) {
					requestBluetoothEnable();
				}
			} else // user does NOT enable location
				Toast.makeText(appContext, getResources().getString(R.string.enable_location), Toast.LENGTH_LONG).show();
		}
		// Only a refusal is reported; an accepted enable request needs no further step here.
		if (70 == requestCode) {
			if (RESULT_OK != resultCode) // user does NOT enable bluetooth
				Toast.makeText(appContext, getResources().getString(R.string.enable_scanner), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each mode first calls itself with none to hide all four marks, then shows its own mark, so
	 * switching modes never leaves two marks visible.
	 */
	public void showModeMarker(GameMode mode) {
		switch (mode) {
			case none:
				markClear.setVisibility(View.INVISIBLE);
				markOperator.setVisibility(View.INVISIBLE);
				markPercentage.setVisibility(View.INVISIBLE);
				markDivision.setVisibility(View.INVISIBLE);
				break;
			case force:
				showModeMarker(GameMode.none);
				markClear.setVisibility(View.VISIBLE);
				break;
			case mind:
				showModeMarker(GameMode.none);
				markOperator.setVisibility(View.VISIBLE);
				break;
			case timer:
				showModeMarker(GameMode.none);
				markPercentage.setVisibility(View.VISIBLE);
				break;
			case cards:
				showModeMarker(GameMode.none);
				markDivision.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * --- ON START ---
	 */
    @Override
	public void onStart() {
		// The "flag" receiver is written straight into the LocalBroadcastManager's two maps: under
		// the receiver, and under each action of the filter. This is the bookkeeping its
		// registerReceiver keeps.
		super.onStart();
		// register the receiver for local "flag" broadcasts
		LocalBroadcastManager registry = LocalBroadcastManager.getInstance(appContext);
		BleStatusReceiver receiver = this.screenReceiver;
		IntentFilter filter = new IntentFilter("flag");
		// Holds the manager's receivers lock so a broadcast being dispatched cannot see the maps
		// half-updated.
		synchronized (registry.receivers) {
			// The same record goes into both maps, so onStop can mark one object dead and have
			// dispatch skip it.
			ReceiverRecord entry = new ReceiverRecord(filter, receiver);
			ArrayList<ReceiverRecord> entries = registry.receivers.get(receiver);
			if (entries == null) {
				entries = new ArrayList<>(1);
				registry.receivers.put(receiver, entries);
			}
			entries.add(entry);
			// The filter has one action, "flag", so one action list gets the record.
			for (int i = 0; i < filter.countActions(); i++) {
				String action = filter.getAction(i);
				ArrayList<ReceiverRecord> actionEntries = registry.actions.get(action);
				if (actionEntries == null) {
					actionEntries = new ArrayList<>(1);
					registry.actions.put(action, actionEntries);
				}
				actionEntries.add(entry);
			}
		}
	}

	/**
	 * --- ON STOP ---
	 */
    @Override
	public void onStop() {
		// Undoes onStart: removes the receiver's entry, marks its records dead and drops them from
		// each action list, deleting lists that become empty.
		super.onStop();
		// unregister the local "flag" receiver
		LocalBroadcastManager registry = LocalBroadcastManager.getInstance(appContext);
		BleStatusReceiver receiver = this.screenReceiver;
		synchronized (registry.receivers) {
			// remove returns null when onStart never registered this receiver, and then nothing
			// else is touched.
			ArrayList<ReceiverRecord> entries = registry.receivers.remove(receiver);
			if (entries != null) {
				for (int i = entries.size() - 1; i >= 0; i--) {
					ReceiverRecord entry = entries.get(i);
					// Marking records dead lets a dispatch already in progress skip this receiver.
					entry.dead = true;
					for (int j = 0; j < entry.filter.countActions(); j++) {
						String action = entry.filter.getAction(j);
						ArrayList<ReceiverRecord> actionEntries = registry.actions.get(action);
						if (actionEntries != null) {
							// Walks backwards so that removing index k does not shift the entries
							// still to be checked.
							for (int k = actionEntries.size() - 1; k >= 0; k--) {
								ReceiverRecord other = actionEntries.get(k);
								if (other.receiver == receiver) {
									other.dead = true;
									actionEntries.remove(k);
								}
							}
							// An action with no receivers left is removed so its empty list does
							// not stay in the map.
							if (actionEntries.size() <= 0) {
								registry.actions.remove(action);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * --- ON DESTROY ---
	 * Releases what onCreate registered: the adapter and screen receiver, and the point's observer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// statusReceiver was registered with registerReceiver in onCreate, so it is unregistered
		// here in the matching place.
		unregisterReceiver(statusReceiver);
		AppState.backlight.deleteObserver(stateObserver);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open start drawer, and only otherwise leaves.
		View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
		if (drawer != null && drawerLayout.isDrawerOpen(drawer)) {
			drawerLayout.closeDrawers();
		} else {
			// HOME
			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			// Back sends the user to the home screen, so this activity is not finished and stays
			// in its task.
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
		}
	}

	/**
	 * --- CLEAR DISPLAY ---
	 */
	public void clearDisplay() {
		// Resets the force pulse state on every C. State for every mode except the active one is
		// also reset, so C pressed during a trick keeps that trick's progress. The enter*Mode
		// methods call this before setting the new mode, so the mode being left is still the
		// active one at that moment.
		Log.e("CALCULATOR", "Click 'C'");
		// With a result on screen, the first C only clears resultShown; the display becomes "0" on
		// the next C.
		if (!resultShown)
			display.setText("0");
		if (resultShown)
			resultShown = false;

		// Setting freeForce back to true and dropping received values makes a later force '='
		// start from an empty pulse list.
		AppState.bleHelper.freeForce = true;
		AppState.bleHelper.forceValues.clear();
		operatorPending = false;
		// Example: in force mode, C leaves forceClicks and forceNumber as they are, so the second
		// '=' can still show the stored number.
		if (AppState.game.mode != GameMode.force) {
			forceClicks = 0;
			forceNumber = "0";
		}
		if (AppState.game.mode != GameMode.mind)
			mindPending = false;
		if (AppState.game.mode != GameMode.timer) {
			timerRunning = false;
			timerStart = 0;
			timerEnd = 0;
			timerElapsed = 0;
			timerText = "";
		}
		if (AppState.game.mode != GameMode.cards) {
			cardsMode = false;
			cardValue = "";
			cardSuit = "";
			setButtonsFeedback(true);
		}
	}

	/**
	 * Switches to mind mode. Pulses are only enabled when ServiceFlags.servicesReady is set;
	 * otherwise devicePulses is off and the '=' branch sets mindPending.
	 */
	public void enterMindMode() {
		clearDisplay();
		Log.d("mode", "ENTER in MIND MODE : '+/-'");
		AppState.game.mode = GameMode.mind;
		showModeMarker(GameMode.mind);
		// The same pattern appears in every enter*Mode: the device pulse mode is set only when
		// services are ready, and otherwise devicePulses is cleared.
		if (ServiceFlags.servicesReady) {
			AppState.bleHelper.pulseMode = PulseMode.MIND_READING;

			AppState.game.devicePulses = Boolean.TRUE;

			Log.e("GAME_MODE", "modeAction: BLE - MIND");
		} else {
			AppState.game.devicePulses = Boolean.FALSE;
		}
	}


    /**
     * Appends 13 cards of one suit to AppState.queue: A, 2 to 10, J, Q and K. It returns pivot
     * plus 13, or plus 12 when bool is false. Example: onCreate passes 1 and gets 14, then 27,
     * then 40.
     */
    public static int addCards(int pivot, String suit, boolean bool) {
        AppState.queue.add(new Card("A", suit));
        pivot++;
        String number = "";
        for (int i = 2; i <= 10; i++) {
            number = "";
            number += i;
            AppState.queue.add(new Card(number, suit));
            pivot++;
        }
        AppState.queue.add(new Card("J", suit));
        AppState.queue.add(new Card("Q", suit));
        AppState.queue.add(new Card("K", suit));
        // J, Q and K add three cards but only 3 or 2 to pivot, depending on bool; onCreate ignores
        // the last suit's return value.
        if (bool) {
            pivot += 3;
        } else {
            pivot += 2;
        }
        Log.d("CARDS ->", "" + AppState.queue.size());
        // The queue is AppState's shared list, so calling this twice without clearing it adds
        // duplicate cards.
        return pivot;
    }

    /**
     * Switches to cards mode and, when services are ready, enables card pulses on the device.
     */
    public void enterCardsMode() {
        clearDisplay();
        // clearDisplay skips the card reset when the mode is already cards, so the choice is
        // cleared here as well.
        cardsMode = false;
        cardValue = "";
        cardSuit = "";
        setButtonsFeedback(true);
        Log.d("mode", "ENTER in CARDS MODE : 'div'");
        AppState.game.mode = GameMode.cards;
        showModeMarker(GameMode.cards);
        if (ServiceFlags.servicesReady) {
            AppState.bleHelper.pulseMode = PulseMode.CARDS;

            AppState.game.devicePulses = Boolean.TRUE;

            Log.e("GAME_MODE", "modeAction: BLE - CARDS");
            AppState.bleHelper.cardsEnabled = true;
        } else {
            AppState.game.devicePulses = Boolean.FALSE;
        }
    }

    public void enterForceMode() {
        clearDisplay();
        Log.d("mode", "ENTER in MIND MODE : 'C'");
        AppState.game.mode = GameMode.force;
        showModeMarker(GameMode.force);
        if (ServiceFlags.servicesReady) {
            AppState.bleHelper.pulseMode = PulseMode.FORCE;

            AppState.game.devicePulses = Boolean.TRUE;

            Log.e("GAME_MODE", "modeAction: BLE - FORCE");
            AppState.bleHelper.forceEnabled = true;
            // Free force is chosen from what the display shows after clearDisplay. "0" means the
            // force digits will be shown directly; any other text means the user's own operations
            // come first.
            AppState.bleHelper.freeForce = display.getText().toString().equals("0");
        } else {
            AppState.game.devicePulses = Boolean.FALSE;
        }
    }

    /**
     * Switches to timer mode and clears the device's timer count when services are ready.
     */
    public void enterTimerMode() {
        // Right after a reconnect the display is kept, and the flag is reset so the next entry
        // clears it again.
        if (!connectionRestored) {
            Log.e("cobertura", "ONLINE");
            clearDisplay();
        } else {
            Log.e("cobertura", "recupera cobertura");
            connectionRestored = false;
        }

        Log.d("mode", "ENTER in TIMER MODE : '%'");
        AppState.game.mode = GameMode.timer;
        showModeMarker(GameMode.timer);
        if (ServiceFlags.servicesReady) {
            AppState.bleHelper.pulseMode = PulseMode.TIMER;

            AppState.game.devicePulses = Boolean.TRUE;

            Log.e("GAME_MODE", "modeAction: BLE - TIMER");
            AppState.bleHelper.timerCount = 0;
        } else {
            AppState.game.devicePulses = Boolean.FALSE;
        }
    }

    /**
     * Appends one key to the display while keeping a valid expression: no two operators in a row,
     * at most one separator per operand, and a new number after "=". Example: "12+" followed by
     * "×" gives "12×".
     */
    public void handleButtonClick(String value) {

        Log.e("handle_ButtonClick", value);

        // Any key pressed in force mode with force pulses turns free force off, so '=' will decode
        // pulses after operations instead of showing them at once.
        if (AppState.game.mode == GameMode.force && AppState.bleHelper.pulseMode == PulseMode.FORCE)
            AppState.bleHelper.freeForce = false;

        String newDisplayValue;

        // A display of "0" counts as empty: an operator or separator is appended ("0+", "0."),
        // while a digit replaces the zero.
        if (display.getText().toString().equals("0")) {
            if (isOperator(value)) {
                display.append(value);
                return;
            }
            // operatorPending is true for a digit and false for the separator, set before the
            // separator case returns.
            operatorPending = !value.equals(decimalSeparator);
            if (!operatorPending) {
                display.append(value);
                return;
            }
            display.setText(value);
        } else {

            // Typing an operator right after another replaces it instead of stacking, so "12+" and
            // "×" give "12×".
            if (isOperator(value) && isOperator(display.getText().charAt(display.getText().length() - 1) + "")) {
                // replace the trailing operator with the new one
                newDisplayValue = display.getText().toString().substring(0, display.getText().length() - 1);
                newDisplayValue += value;
                display.setText(newDisplayValue);
                return;
            }

            if (isOperator(value) && (!isOperator(value) || isOperator(display.getText().charAt(display.getText().length() - 1) + ""))) {
                return;
            }

            // Operators mark a pending operand, and a separator typed then clears the mark.
            if (isOperator(value)) {
                operatorPending = true;
            }

            if (value.equals(decimalSeparator) && operatorPending) {
                operatorPending = false;
            }

            String original_v = display.getText().toString();

            // After "=" the shown result decides: operators continue from it, a separator is
            // appended only if the result has none, and a digit starts a new number.
            if (lastButton.equals("=")) {
                if (isOperator(value)) {
                    char lastChar = original_v.charAt(original_v.length() - 1);
                    // No operator goes directly after a trailing ".".
                    if (lastChar != '.')
                        display.append(value);
                } else {
                    if (value.equals(decimalSeparator)) {
                        if (display.getText().toString().contains(value))
                            return;
                        display.append(value);
                    } else {
                        // A digit after a result replaces it, unless the result ends with "." and
                        // then continues it. lastButton becomes "#" so the next digit appends
                        // normally.
                        char lastChar = original_v.charAt(original_v.length() - 1);
                        if (lastChar == '.')
                            display.append(value);
                        else
                            display.setText(value);
                        lastButton = "#";
                        return;
                    }
                }
            } else {
                // A trailing "." blocks both an operator and a second separator.
                char lastChar = original_v.charAt(original_v.length() - 1);
                if (lastChar == '.') {
                    if (isOperator(value) || value.equals(decimalSeparator))
                        return;
                } else if (value.equals(decimalSeparator)) {
                    // only one separator per operand
                    String operand = lastOperand(original_v);
                    // Example: "1.5+2" gives operand "2", so a separator is allowed ("1.5+2."),
                    // while "1.5" already has one and the key is ignored.
                    String val = String.valueOf(operand.charAt(operand.length() - 1));
                    if (isOperator(val) || operand.lastIndexOf(decimalSeparator) != -1)
                        return;
                }
                display.append(value);
            }
        }
        // Not reached by the early returns above, so a rejected or replaced key does not update
        // lastButton.
        lastButton = value;
    }

    /**
     * Treats C, +/-, % and ÷ as dual-purpose keys, with a long press switching mode, and runs the
     * per-mode result logic on '='. The lastClickTime parameter shadows the field, so the press
     * start comes from the caller.
     */
    public void handleTouch(TextView view, long now, long lastClickTime) {
        // Example: pressed at 1000 ms and handled at 1600 ms, 600 ≥ 500, so it counts as a long
        // press.
        boolean isLongPressed = (now - lastClickTime) >= longPressThreshold;
        switch (view.getText().toString()) {
            case "+/-":
                if (isLongPressed) {
                    enterMindMode();
                } else if ((cardsMode) && cardValue.isEmpty()) {
                    cardValue = "Q";
                    setButtonsFeedback(true);
                    Log.i("barajaNum:", cardValue);
                } else {
                    Log.e("CALCULATOR", "Click '+/-'");
                    String shownText = display.getText().toString();
                    // Toggles the sign by adding or removing a leading "-" on the text; no
                    // evaluation happens.
                    if (shownText.charAt(0) == '-') {
                        display.setText(shownText.substring(1));
                    } else {
                        display.setText("-" + shownText);
                    }
                }
                lastButton = "+/-";
                break;
            case "C":
                if (isLongPressed)
                    enterForceMode();
                else if ((cardsMode) && cardValue.isEmpty()) {
                    cardValue = "J";
                    setButtonsFeedback(true);
                    Log.i("barajaNum:", cardValue);
                } else {
                    clearDisplay();
                }
                lastButton = "C";
                break;
            case "%":
                if (isLongPressed)
                    enterTimerMode();
                else if ((cardsMode) && cardValue.isEmpty()) {
                    cardValue = "K";
                    setButtonsFeedback(true);
                    Log.i("barajaNum:", cardValue);
                } else
                    handleButtonClick("%");
                lastButton = "%";
                break;
            case "÷":
                if (isLongPressed)
                    enterCardsMode();
                else {
                    // In cards mode the first ÷ also sets the suit, but the ÷ is still typed into
                    // the expression.
                    if ((cardsMode) && cardSuit.isEmpty()) {
                        cardSuit = "÷";
                        setButtonsFeedback(true);
                        Log.i("barajaOp:", "DIAMANTES");
                    }
                    handleButtonClick("÷");
                }
                lastButton = "÷";
                break;
            case "=":
                // A long '=' leaves any mode: pulses go off, marks hide and clearDisplay runs with
                // mode none, so all mode state is reset.
                if (isLongPressed) { // RESET MODE (abort mode)
                    AppState.game.mode = GameMode.none;
                    AppState.game.devicePulses = Boolean.FALSE;
                    AppState.bleHelper.pulseMode = PulseMode.NOTHING;

                    showModeMarker(GameMode.none);
                    clearDisplay();
                    forceClicks = 0;
                    forceNumber = "";
                } else {
                    Log.e("CALCULATOR", "actionEquals '=' in MODE:: " + AppState.game.mode);
                    switch (AppState.game.mode) {
                        case none:
                            Log.e("CALCULATOR", "gameMode [ none ]");
                            evaluateExpression();
                            break;
                        case force:
                            Log.e("CALCULATOR", "gameMode [ force ]");
                            // The device path runs only after a key was pressed since entering
                            // force mode (freeForce false); the free case was already handled by
                            // handleFreeForce.
                            if (AppState.bleHelper.pulseMode == PulseMode.FORCE && !AppState.bleHelper.freeForce) {
                                decodeForceMessages();
                                // Good digits are shown through refreshRunnable; nothing decoded,
                                // or a single bad group, falls back to the real result.
                                if (!forceSequence.equalsIgnoreCase("empty") && !forceSequence.equalsIgnoreCase("-1")) {
                                    uiHandler.post(refreshRunnable);
                                } else {
                                    evaluateExpression();
                                }
                                // Values are cleared after each '=' so the next decode starts
                                // empty. The mode stays force in this path.
                                AppState.bleHelper.forceValues.clear();
                            } else {
                                Log.d("do_wild_mode", "doForce");
                                // Manual force. Example: type 42 and '=' stores "42" and shows
                                // "0"; then "3+5" and '=' is the second click and shows 42.
                                forceClicks++;
                                Log.d("force", "forceEquals click: " + forceClicks);
                                if (forceClicks == 1) {
                                    // An expression at the first '=' means no number was stored,
                                    // so the saved "force_num" preference is shown instead,
                                    // defaulting to "1234", and the mode ends.
                                    if (containsOperator(display.getText().toString())) {
                                        // show the stored force number instead of the result
                                        PrefsStore.preferences = appContext.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
                                        forceNumber = PrefsStore.preferences.getString("force_num", "1234");
                                        display.setText(forceNumber);
                                        Log.d("force", "FORCENUM: " + forceNumber);
                                        forceClicks = 0;
                                        forceNumber = "0";
                                        AppState.game.mode = GameMode.none;
                                        showModeMarker(GameMode.none);
                                    } else {
                                        // A first '=' on a plain number other than "0" stores it
                                        // and resets the display to "0"; on "0" nothing is stored.
                                        String shownNumber = display.getText().toString();
                                        if (!shownNumber.equals("0")) {
                                            forceNumber = shownNumber;
                                            display.setText("0");
                                            Log.d("force", "override 1:1: " + forceNumber);
                                        }
                                    }
                                }
                                // The second click shows the stored number whatever the expression
                                // was, then returns to plain mode.
                                if (forceClicks == 2) {
                                    forceClicks = 0;
                                    display.setText(forceNumber);
                                    Log.d("force", "override 1:2: " + forceNumber);
                                    forceNumber = "0";
                                    AppState.game.mode = GameMode.none;
                                    showModeMarker(GameMode.none);
                                }
                            }
                            break;
                        case mind:
                            // App result on Display
                            Log.e("CALCULATOR", "gameMode [ mind ]");
                            evaluateExpression();
                            // The mind number is the evaluated display with any fraction cut off,
                            // so "12.5" becomes "12".
                            mindNumber = display.getText().toString();
                            if (!mindNumber.isEmpty()) {
                                Log.e("equalsMind", "on display -> " + mindNumber);
                                // The separator is used as a split regex, so "." must be escaped
                                // while "," can be used as is.
                                if (mindNumber.contains(decimalSeparator)) {
                                    String tempDecimalSeparator;
                                    if (!decimalSeparator.equals(",")) {
                                        tempDecimalSeparator = "\\.";
                                    } else {
                                        tempDecimalSeparator = ",";
                                    }
                                    // Only the integer part is kept.
                                    mindNumber = mindNumber.split(tempDecimalSeparator)[0];
                                }
                                Log.e("equalsMind", "on mindNum fixed = " + mindNumber);

                                // Without mind-reading pulse mode no pulses are built and
                                // mindPending is set instead.
                                if (AppState.bleHelper.pulseMode == PulseMode.MIND_READING) {
                                    String digits = mindNumber;
                                    Handler writeHandler = new Handler();
                                    Log.e("actionBLeMind", "try -> " + digits);
                                    ArrayList<Integer> pulses = new ArrayList<>();
                                    Log.e("PARSING", "-------- parser BLe MIND : value = " + digits);
                                    // Builds one list of durations for the device. Example: "27"
                                    // gives [150,-500,150,-7000,1000,-500,150,-500,150].
                                    for (int j = 0; j < digits.length(); j++) {
                                        // hasNext is false only for the last character, so no
                                        // -7000 gap trails the final digit.
                                        boolean hasNext = j != digits.length() - 1;
                                        String digit = String.valueOf(digits.charAt(j));
                                        Log.e("each_v", "value v = " + digit);
                                        // each digit is a series of short (150) and long (1000) values separated by -500
                                        switch (digit) {
                                            case "0":
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(1000);
                                                break;
                                            case "1":
                                                pulses.add(150);
                                                break;
                                            case "2":
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "3":
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "4":
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "5":
                                                pulses.add(1000);
                                                break;
                                            case "6":
                                                pulses.add(1000);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "7":
                                                pulses.add(1000);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "8":
                                                pulses.add(1000);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            case "9":
                                                pulses.add(1000);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                pulses.add(-500);
                                                pulses.add(150);
                                                break;
                                            default:
                                                break;
                                        }
                                        // digits are separated by -7000
                                        if (hasNext) {
                                            // A non-digit such as a leading "-" adds no pulses but
                                            // still gets the -7000 gap when it is not last.
                                            pulses.add(-7000);
                                        }
                                    }
                                    Log.e("BLE-MIND", "value array -> " + pulses);
                                    // The list is left in the shared helper for BluetoothRunnable
                                    // to read when it runs.
                                    AppState.bleHelper.mindValues = pulses;
                                    // Unlike timer and cards, this branch does not reset the mode
                                    // to none, so later '=' presses in mind mode send new pulses.
                                    BluetoothRunnable delayedBluetoothRunnable = new BluetoothRunnable(0);
                                    // The first write waits for the delay stored as text in
                                    // AppState.store.modeDelayMs, parsed as milliseconds.
                                    long delay_first = Long.parseLong(AppState.store.modeDelayMs);
                                    Log.e("write-ble", "delay_first = " + delay_first);
                                    writeHandler.postDelayed(delayedBluetoothRunnable, delay_first);
                                } else {
                                    // Marks that a number was worked out but not sent.
                                    mindPending = true;
                                }
                            }
                            break;
                        case timer:
                            Log.e("CALCULATOR", "gameMode [ timer ]");
                            // With device timing, timerText holds the seconds. When it is empty,
                            // the expression is evaluated instead.
                            if (Boolean.valueOf(ServiceFlags.servicesReady) && AppState.bleHelper.pulseMode == PulseMode.TIMER) {
                                Log.e("result : equals", "gameMode BLE - TIMER");
                                if (!timerText.isEmpty()) {
                                    display.setText(timerText);
                                } else {
                                    evaluateExpression();
                                }
                                // The device count is reset after every timer '=' so the next run
                                // starts at zero.
                                AppState.bleHelper.timerCount = 0;
                            } else {
                                // Manual timing needs both timestamps. Example: start 1000 and end
                                // 4000 give 3000 ms, shown as "3.0".
                                if ((timerStart != 0) && (timerEnd != 0)) {
                                    timerElapsed = timerEnd - timerStart;
                                    Log.i("TIMERRRRR", "value -> " + timerElapsed);
                                    double value = timerElapsed;
                                    // Uses the same rounding as formatMilliseconds: CEILING at two
                                    // decimals, then HALF_UP at one.
                                    value = (value / 1000);
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    df.setRoundingMode(RoundingMode.CEILING);
                                    String number = df.format(value);
                                    number = number.replace(",", ".");
                                    double number_double = Double.parseDouble(number);
                                    // new BigDecimal(double) takes the binary value, so results
                                    // such as 1.24 round down to 1.2.
                                    number = Double.toString(new BigDecimal(number_double).setScale(1, RoundingMode.HALF_UP).doubleValue());
                                    number = number.replace(".", decimalSeparator);
                                    timerText = number;
                                    display.setText(timerText);
                                } else {
                                    evaluateExpression();
                                }
                                timerStart = 0;
                                timerEnd = 0;
                                timerElapsed = 0;
                                timerRunning = false;
                            }
                            // Timer mode always ends on '=', whichever path was taken.
                            AppState.game.mode = GameMode.none;
                            showModeMarker(GameMode.none);
                            break;
                        case cards:
                            Log.e("CALCULATOR", "gameMode [ cards ]");
                            Log.d("do_wild_mode", "doCards");
                            String number;
                            Log.d("main", "CARDS result - here!");
                            // With device pulses, cardValues is split at 3 markers into a value
                            // pattern and a suit pattern.
                            if (Boolean.valueOf(ServiceFlags.servicesReady) && AppState.bleHelper.pulseMode == PulseMode.CARDS) {
                                ArrayList<Integer> bleCards = AppState.bleHelper.cardValues;
                                Log.i("ble_cards_read", "MSG -> " + bleCards.toString());
                                int position = 0;
                                int positionTwo = 0;
                                int pause = 0;
                                // position keeps the first 3 and positionTwo the last later one;
                                // pause counts all of them.
                                for (int j = 0; j < bleCards.size(); j++) {
                                    if (bleCards.get(j) == 3) {
                                        if (pause == 0) {
                                            position = j;
                                        } else {
                                            positionTwo = j;
                                        }
                                        pause++;
                                    }
                                }
                                Log.i("ble_cards_read", "pauses -> " + pause);
                                ArrayList<Integer> valueParsed = new ArrayList<Integer>();
                                ArrayList<Integer> opParsed = new ArrayList<Integer>();
                                // One marker: value before it, suit after it. Example: [2,1,3,1,1]
                                // gives value "[2, 1]" and suit "[1, 1]".
                                if (pause == 1) {
                                    for (int j = 0; j < position; j++) {
                                        valueParsed.add(bleCards.get(j));
                                    }
                                    Log.i("TEST valueParsed", valueParsed.toString());
                                    for (int l = position + 1; l < bleCards.size(); l++) {
                                        opParsed.add(bleCards.get(l));
                                    }
                                    Log.i("TEST opParsed", opParsed.toString());
                                } else if (pause == 2) {
                                    // Two markers: the value spans up to the second one and keeps
                                    // the first 3, which is why J, Q, K and 10 patterns contain a
                                    // 3. Any other count of markers leaves both lists empty.
                                    for (int j = 0; j < positionTwo; j++) {
                                        valueParsed.add(bleCards.get(j));
                                    }
                                    Log.i("TEST valueParsed", valueParsed.toString());
                                    for (int l = positionTwo + 1; l < bleCards.size(); l++) {
                                        opParsed.add(bleCards.get(l));
                                    }
                                    Log.i("TEST opParsed", opParsed.toString());
                                }
                                String value = "";
                                String op = "";
                                if (!valueParsed.isEmpty()) {
                                    value = valueParsed.toString();
                                }
                                if (!opParsed.isEmpty()) {
                                    op = opParsed.toString();
                                }
                                // Lists are compared by their toString form such as "[1, 3, 1]";
                                // both parts must be present to decode.
                                if ((value.length() > 0) && (op.length() > 0)) {
                                    // An unknown value pattern leaves cardValue as it was, which
                                    // may be a value already picked with the buttons.
                                    switch (value) {
                                        case "[2]":
                                            cardValue = "5";
                                            break;
                                        case "[1, 1]":
                                            cardValue = "2";
                                            break;
                                        case "[1, 1, 1]":
                                            cardValue = "3";
                                            break;
                                        case "[1, 1, 1, 1]":
                                            cardValue = "4";
                                            break;
                                        case "[1]":
                                            cardValue = "A";
                                            break;
                                        case "[2, 1, 1]":
                                            cardValue = "7";
                                            break;
                                        case "[1, 3, 1]":
                                            cardValue = "J";
                                            break;
                                        case "[1, 3, 1, 2]":
                                            cardValue = "10";
                                            break;
                                        case "[1, 3, 1, 1]":
                                            cardValue = "Q";
                                            break;
                                        case "[2, 1, 1, 1]":
                                            cardValue = "8";
                                            break;
                                        case "[1, 3, 1, 1, 1]":
                                            cardValue = "K";
                                            break;
                                        case "[2, 1, 1, 1, 1]":
                                            cardValue = "9";
                                            break;
                                        case "[2, 1]":
                                            cardValue = "6";
                                            break;
                                    }
                                    // Suits are stored as operator symbols; operatorNames turns
                                    // them into the suit name used by the queue.
                                    switch (op) {
                                        case "[1, 1]":
                                            cardSuit = "-";
                                            break;
                                        case "[1]":
                                            cardSuit = "+";
                                            break;
                                        case "[1, 1, 1, 1]":
                                            cardSuit = "÷";
                                            break;
                                        case "[1, 1, 1]":
                                            cardSuit = "×";
                                            break;
                                    }
                                }
                                Log.d("main", "CARDS baraja num: " + cardValue);
                                Log.d("main", "CARDS baraja op: " + cardSuit);
                            }

                            Log.d("main", "CARDS baraja num: " + cardValue);
                            Log.d("main", "CARDS baraja op: " + cardSuit);
                            // Without a full card the '=' works as a normal calculator key.
                            if ((cardValue.isEmpty()) || (cardSuit.isEmpty()))
                                evaluateExpression();
                            else {
                                // Each card in the queue matching value and suit name shows its
                                // text; with duplicate cards, the last match's text stays on
                                // screen.
                                for (Card card : (ArrayList<Card>) AppState.queue) {
                                    if (card.value.equals(cardValue) && (card.suit.equals(operatorNames.get(cardSuit)))) {
                                        // Math.random()*18 floored gives 0 to 17, so the suffix is
                                        // 1 to 18. Example: text "12" and 7 give "12.07" with "."
                                        // as separator.
                                        double rand = 1 + Math.floor(Math.random() * 18);
                                        int value = (int) rand;
                                        if (card.text.isEmpty())
                                            evaluateExpression();
                                        else {
                                            number = "";
                                            // Single-digit suffixes are zero-padded so there are
                                            // always two digits after the separator.
                                            if (value < 10)
                                                number = card.text + decimalSeparator + "0" + value;
                                            else
                                                number = card.text + decimalSeparator + value;
                                            display.setText(number);
                                        }
                                    }
                                }
                            }
                            // Card pulses, choice and mode are cleared after every cards '=',
                            // whether a card was found or not.
                            AppState.bleHelper.cardValues.clear();
                            // reset
                            cardsMode = false;
                            setButtonsFeedback(true);
                            cardValue = "";
                            cardSuit = "";
                            AppState.game.mode = GameMode.none;
                            showModeMarker(GameMode.none);
                            break;
                    }
                }
                // Set after every '=', short or long, so handleButtonClick treats the next digit
                // as a new number.
                lastButton = "=";
                break;
        }
	}

	/**
	 * --- START SERVICE DELAYED ---
	 */
	public void startServiceDelayed() {
		// Starts the service at once, then runs MainActionRunnable with index 3 after 4000 ms.
		startBluetoothService();
		Handler handler = new Handler();
		handler.postDelayed(new MainActionRunnable(this, 3), 4000);

	}

	/**
	 * --- START BLUETOOTH SERVICE ---
	 */
	public void startBluetoothService() {
		// The service starts only when an adapter exists, is enabled, the drawer switch is on, and
		// the service is not already running by ServiceFlags.running.
		boolean btActive = ServiceFlags.adapter != null
				&& (ServiceFlags.adapter.isEnabled() && bluetoothSwitch.isChecked());
		if (btActive && !ServiceFlags.running) {
			Log.i("ACTIVAR_SERVICE", " activat");
			startService(new Intent(getApplication(), BluetoothService.class));
		} else
			Log.i("ACTIVAR_SERVICE", " no activat");
	}

	/**
	 * --- STOP BLUETOOTH SERVICE ---
	 */
	public static void stopBluetoothService() {
		// Static so it can be called without the activity; it shuts down the instance held in
		// ServiceFlags and otherwise only logs.
		BluetoothService service = ServiceFlags.bluetoothService;
		String status;
		if (service != null) {
			service.shutdownService();
			status = " desactivat";
		} else {
			status = " no desactivat";
		}
		Log.i("ACTIVAR_SERVICE", status);
	}

	/**
	 * --- REQUEST BLUETOOTH ENABLE ---
	 */
	public void requestBluetoothEnable() {
		Intent activateBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// From Android 12 (API S) the enable intent needs BLUETOOTH_CONNECT. Without it the
		// permission is requested with code 1 and this method returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (PermissionUtils.check(this, Manifest.permission.BLUETOOTH_CONNECT)
					!= PackageManager.PERMISSION_GRANTED) {
				String[] permissionsList = new String[1];
				permissionsList[0] = Manifest.permission.BLUETOOTH_CONNECT;
				// onRequestPermissionsResult calls this method again when code 1 is granted, so
				// the enable request goes out after the grant.
				PermissionRequester.request(this, permissionsList, 1);
				return;
			}
		}
		// Code 70 brings the answer back to onActivityResult, which shows a toast on refusal.
		startActivityForResult(activateBluetoothIntent, 70);
	}

    /**
     * true gives the ten digit keys their normal selector background, false the "_no" variant; the
     * operator keys are not changed.
     */
    public void setButtonsFeedback(Boolean status) {

        int image_res = -1;
        if (status) {
            Log.e("F E E D UX", "feedback TRUE");
            image_res = R.drawable.btn_num_selector;
        } else {
            Log.e("F E E D UX", "feedback FALSE");
            image_res = R.drawable.btn_num_selector_no;
        }
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnOne);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnTwo);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnThree);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnFour);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnFive);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnSix);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnSeven);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnEight);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnNine);
        OutlinedHelpers.setBackground(this.appContext, this.appContext.getResources(), image_res, btnZero);
    }

    /**
     * --- ON CREATE ---
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so code reaching the activity through AppState sees it during
        // creation.
        AppState.mainView = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application's base context is used for preferences, drawables and toasts, not the
        // activity itself.
        this.appContext = getApplication().getBaseContext();

        helper = new AccountManager(this, this.appContext);

        Window window = this.getWindow();
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Backlight backlight = AppState.backlight;
        // Paired with deleteObserver in onDestroy.
        backlight.addObserver(stateObserver);

        // variables
        display = findViewById(R.id.display);
        // attach the text fit listeners to the display
        AutofitHelper.create(display);

        btnZero = findViewById(R.id.btnZero);
        btnOne = findViewById(R.id.btnOne);
        btnTwo = findViewById(R.id.btnTwo);
        btnThree = findViewById(R.id.btnThree);
        btnFour = findViewById(R.id.btnFour);
        btnFive = findViewById(R.id.btnFive);
        btnSix = findViewById(R.id.btnSix);
        btnSeven = findViewById(R.id.btnSeven);
        btnEight = findViewById(R.id.btnEight);
        btnNine = findViewById(R.id.btnNine);
        btnClear = findViewById(R.id.btnClear);
        btnOperator = findViewById(R.id.btnOperator);
        btnPercentage = findViewById(R.id.btnPercentage);
        btnDivisor = findViewById(R.id.btnDivisor);
        btnMultiplication = findViewById(R.id.btnMultiplication);
        btnSubtract = findViewById(R.id.btnResta);
        btnSum = findViewById(R.id.btnSum);
        btnComma = findViewById(R.id.btnComma);
        btnEquals = findViewById(R.id.btnEquals);
        markClear = findViewById(R.id.markbtnC);
        markOperator = findViewById(R.id.markbtnOperator);
        markPercentage = findViewById(R.id.markbtnPercentage);
        markDivision = findViewById(R.id.markbtnDivision);

        bluetoothPoint = findViewById(R.id.bluetooth_point);
        resetPoint = findViewById(R.id.reset_point);

        // make change in font
        display.setTypeface(AppState.regularFont);
        btnZero.setTypeface(AppState.regularFont);
        btnOne.setTypeface(AppState.regularFont);
        btnTwo.setTypeface(AppState.regularFont);
        btnThree.setTypeface(AppState.regularFont);
        btnFour.setTypeface(AppState.regularFont);
        btnFive.setTypeface(AppState.regularFont);
        btnSix.setTypeface(AppState.regularFont);
        btnSeven.setTypeface(AppState.regularFont);
        btnEight.setTypeface(AppState.regularFont);
        btnNine.setTypeface(AppState.regularFont);
        btnClear.setTypeface(AppState.regularFont);
        btnOperator.setTypeface(AppState.regularFont);
        btnPercentage.setTypeface(AppState.regularFont);
        btnDivisor.setTypeface(AppState.regularFont);
        btnMultiplication.setTypeface(AppState.regularFont);
        btnSubtract.setTypeface(AppState.regularFont);
        btnSum.setTypeface(AppState.regularFont);
        btnComma.setTypeface(AppState.regularFont);
        btnEquals.setTypeface(AppState.regularFont);

        // All mode marks start hidden.
        showModeMarker(GameMode.none);

        // The two calls hide both points; the backlight check below may then show the Bluetooth
        // one again.
        setBluetoothPointVisible(true);
        setBluetoothPointVisible(false);

        if (backlight.enabled)
            bluetoothPoint.setVisibility(View.VISIBLE);

        // Each listener's index selects its behaviour and does not follow the digit order (btnFive
        // uses touch 1 and click 0), so check the listener class before changing one.
        btnZero.setOnTouchListener(new MainTouchListener(this, 0));
        btnZero.setOnClickListener(new MainClickListener(this, 5));
        btnOne.setOnTouchListener(new MainTouchListener(this, 12));
        btnOne.setOnClickListener(new MainClickListener(this, 10));
        btnTwo.setOnTouchListener(new MainTouchListener(this, 14));
        btnTwo.setOnClickListener(new MainClickListener(this, 11));
        btnThree.setOnTouchListener(new MainTouchListener(this, 15));
        btnThree.setOnClickListener(new MainClickListener(this, 12));
        btnFour.setOnTouchListener(new MainTouchListener(this, 16));
        btnFour.setOnClickListener(new MainClickListener(this, 13));
        btnFive.setOnTouchListener(new MainTouchListener(this, 1));
        btnFive.setOnClickListener(new MainClickListener(this, 0));
        btnSix.setOnTouchListener(new MainTouchListener(this, 2));
        btnSix.setOnClickListener(new MainClickListener(this, 1));
        btnSeven.setOnTouchListener(new MainTouchListener(this, 3));
        btnSeven.setOnClickListener(new MainClickListener(this, 2));
        btnEight.setOnTouchListener(new MainTouchListener(this, 4));
        btnEight.setOnClickListener(new MainClickListener(this, 3));
        btnNine.setOnTouchListener(new MainTouchListener(this, 5));
        btnNine.setOnClickListener(new MainClickListener(this, 4));
        // C, +/-, %, ÷, the separator and = only get touch listeners, because handleTouch handles
        // them by press length; ×, − and + only get click listeners.
        btnClear.setOnTouchListener(new MainTouchListener(this, 6));
        btnOperator.setOnTouchListener(new MainTouchListener(this, 7));
        btnPercentage.setOnTouchListener(new MainTouchListener(this, 8));
        btnDivisor.setOnTouchListener(new MainTouchListener(this, 9));
        btnMultiplication.setOnClickListener(new MainClickListener(this, 6));
        btnSubtract.setOnClickListener(new MainClickListener(this, 7));
        btnSum.setOnClickListener(new MainClickListener(this, 8));
		btnComma.setOnTouchListener(new MainTouchListener(this, 10));
        btnEquals.setOnTouchListener(new MainTouchListener(this, 11));
		display.setOnClickListener(new MainClickListener(this, 9));
		display.setOnTouchListener(new MainTouchListener(this, 13));

        // handlers
        handlerOne = new Handler();
        handlerTwo = new Handler();
        // Created here, so the static handleFreeForce cannot run before the first onCreate.
        uiHandler = new Handler();

        // Defaults are written when the vibration flag is off or the saved JSON is empty.
        Boolean createDefaultVibration = false;

        PrefsStore.preferences = appContext.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
        boolean sVibration = PrefsStore.preferences.getBoolean("vibration", false);

        // Saved settings are read as JSON into a DataStore with Gson.
        if (sVibration) {
            String info = PrefsStore.preferences.getString("vSettings", "");
            if (info.length() > 0) {
                AppState.store = new Gson().fromJson(info, DataStore.class);
            } else {
                createDefaultVibration = true;
            }
        } else {
            createDefaultVibration = true;
        }

        // Five text defaults are stored and saved at once, so the next launch takes the JSON path.
        if (createDefaultVibration) {
            AppState.store = new DataStore(
                    "500",
                    "100",
                    "500",
                    "2000",
                    "5000"
            );
            PrefsStore.saveVibrationSettings(appContext);
        }
        // Cards (
        operatorNames.put("+", "Picas");
        // These names must match the suit strings given to addCards below, or the cards '=' finds
        // no card.
        operatorNames.put("-", "Corazones");
        operatorNames.put("×", "Trevoles");
        operatorNames.put("÷", "Diamantes");
        PrefsStore.preferences = appContext.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
        boolean isAppCardsSaved = PrefsStore.preferences.getBoolean("app_cards", false);
        // Cleared first so recreating the activity does not add a second copy of the saved or
        // built cards.
        AppState.queue.clear();
        if (isAppCardsSaved) {
            // Saved cards are read from "mcard_0" up to cards_total minus one. Entries that are
            // missing or empty are skipped, so the queue may end up shorter than cards_total.
            int queue_size = PrefsStore.preferences.getInt("cards_total", 0);
            if (queue_size != 0) {
                for (int j = 0; j < queue_size; j++) {
                    String cardString = PrefsStore.preferences.getString("mcard_" + j, "");
                    if (cardString.length() > 0) {
                        Card card = new Gson().fromJson(cardString, Card.class);
                        AppState.queue.add(card);
                    }
                }
            }
        }
        // Without saved cards a full deck is built, 4 suits of 13 cards, 52 in all, and saved.
        if (!isAppCardsSaved) {
            int x = 1;
            AppState.queue.clear();
            x = addCards(x, "Picas", true);
            x = addCards(x, "Corazones", true);
            x = addCards(x, "Trevoles", true);
            addCards(x, "Diamantes", false);
            PrefsStore.saveCards(appContext);
        }
        // Cards )

		/*
			 NAVIGATION DRAWER SETTINGS :
			 1 DRAWER
			 2 NAVIGATION
		*/

        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer does not open with a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu navigationMenu = navigationView.getMenu();
        navigationView.presenter.headerLayout.getChildAt(0);

        MenuItem app_version = navigationMenu.findItem(R.id.menu_app_version);
        app_version.setTitle("v. 1.2.24");
        app_version.setEnabled(false);
        // bluetooth switch
        MenuItem bluetoothItem = navigationMenu.findItem(R.id.menu_bluetooth);
        View row = bluetoothItem.getActionView();
        bluetoothSwitch = row.findViewById(R.id.drawer_switch);
        // dot switch
        MenuItem dotItem = navigationMenu.findItem(R.id.menu_dot);
        View row2 = dotItem.getActionView();
        dotSwitch = row2.findViewById(R.id.drawer_switch2);
        
        // The switches show the stored states; their listeners are attached only after this, so
        // setting them here does not trigger those listeners.
        bluetoothSwitch.setChecked(AppState.fetched);
        dotSwitch.setChecked(AppState.useDot);

        // Bluetooth is asked for when it is off, and the service start is attempted after it.
        if (AppState.fetched) {
            if (!AppState.bluetoothAdapter.isEnabled())
                requestBluetoothEnable();
            startServiceDelayed();
        }
        // Switching to "," here sets both the static separator and the key label; nothing in this
        // method sets it back to ".".
        if (!AppState.useDot) {
            decimalSeparator = ",";
            btnComma.setText(",");
        }

        bluetoothSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        dotSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 1));

        // The eighth menu item gets the image layout as its action view.
        MenuItem galleryItem = navigationMenu.getItem(7);
        int coffeeMenu = R.layout.menu_image;
        galleryItem.setActionView(coffeeMenu);

		/*
			 RUNNABLES :
			 1 FIRST
			 2 SECOND
			 3 REFRESH
		 */

        firstRunnable = new MainActionRunnable(this, 0);
        secondRunnable = new MainActionRunnable(this, 1);
        // Static so static code can post it after this point.
        refreshRunnable = new MainActionRunnable(this, 2);

        setButtonsFeedback(true);


		/*
		    PERMISSIONS DIALOG :
			 1 INTERNET
			 2 NETWORK
			 3 VIBRATION
			 4 WAKE LOCK
			 5 BLUETOOTH
			 6 BT ADMIN
			 7 LOCATION
		 */

        PrefsStore.preferences = appContext.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
        // The permission dialog runs until the "permission" preference is set.
        boolean permission = PrefsStore.preferences.getBoolean("permission", false);
        if (!permission) {
            View root = findViewById(android.R.id.content);
            MultiCallback error = new MultiCallback(0);
            PermissionListener listener = new PermissionListener(this);
            MultiplePermissionsListener settings = SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(root, R.string.all_permissions_denied_feedback)
                    .withOpenSettingsButton(R.string.permission_rationale_settings_button_text)
                    .build();

            // Dexter asks for all seven at once. PermissionListener gets the result, a snackbar
            // with a settings button appears when any permission is denied, and MultiCallback gets
            // request errors.
            Dexter
                    .withContext(this.getApplicationContext())
                    .withPermissions(
                            "android.permission.INTERNET",
                            "android.permission.ACCESS_NETWORK_STATE",
                            "android.permission.VIBRATE",
                            "android.permission.WAKE_LOCK",
                            "android.permission.BLUETOOTH",
                            "android.permission.BLUETOOTH_ADMIN",
                            "android.permission.ACCESS_FINE_LOCATION").withListener(new CompositeMultiplePermissionsListener(listener, settings)).withErrorListener(error).check();
        }

        // Register broadcast receiver
        // for bluetooth state changes and screen on / off
        BleStatusReceiver receiver = this.statusReceiver;
        // Screen on and off broadcasts are only delivered to receivers registered in code, which
        // is why this receiver is registered here.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered in onCreate and unregistered in onDestroy, so it also works while the
        // activity is stopped.
        registerReceiver(receiver, intentFilter);
    }

	/**
	 * --- NAVIGATION DRAWER ITEMS ---
	 * The two screens open directly; change password, vendor page, support mail and logout ask
	 * first, and MainDialogListener carries out the answer. The drawer closes after any item.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// action stays -1 for the two screens, so no dialog is built for them.
		int id = item.getItemId();
		int action = -1;
		int message = 0;
		int button = R.string.btn_open;
		if (id == R.id.menu_device_list) {
			startActivity(new Intent(this, ActivityBluetooth.class));
		} else if (id == R.id.menu_deck_order) {
			startActivity(new Intent(this, DeckOrder.class));
		} else if (id == R.id.menu_logout) {
			action = 0;
			message = R.string.logout_message;
			button = R.string.menu_logout;
		} else if (id == R.id.menu_change_password) {
			action = 1;
			message = R.string.dialog_change_password;
		} else if (id == R.id.menu_vendor) {
			action = 2;
			message = R.string.dialog_vendor;
		} else if (id == R.id.menu_support) {
			action = 3;
			message = R.string.dialog_support;
		}
		// Every item except logout uses the "open" button label.
		if (action >= 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogStyle));
			dialog.setMessage(getString(message));
			dialog.setPositiveButton(getString(button), new app.handlers.MainDialogListener(this, action));
			dialog.setNegativeButton(new ui.device.DismissClickListener(action));
			dialog.show();
		}
		// Returning true marks the item as handled.
		drawerLayout.closeDrawers();
		return true;
	}

	/**
	 * --- ON REQUEST PERMISSIONS RESULT ---
	 */
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1:
				// Code 1 is the BLUETOOTH_CONNECT request from requestBluetoothEnable. A grant
				// repeats the enable request, while a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Bluetooth connect permission granted
					requestBluetoothEnable();
				}
		}
	}
}
