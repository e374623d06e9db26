/*
 * Bundles many small deferred actions into one Runnable: the int kind given to the constructor
 * picks a case in run, and target is the object that case acts on. The cases cover back
 * navigation, drawable and view refresh, the toolbar overflow menu, activity recreation, list
 * auto-scrolling, drawer edge peeking, process pause and stop, billing disconnection, Bluetooth
 * device listing, snackbar dismissal, timeouts, background measurement events, bottom-sheet
 * settling, showing the soft keyboard and crash-report file cleanup. Only the auto-scroll case
 * posts this same instance again; every other case does its work once per run. The instance holds
 * no state beyond its two final fields.
 */
package androidx.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.LambdaHolder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import autoscroll.AutoScroller;
import autoscroll.ScrollRamp;

import client.ClientConnection;
import app.billing.BillingResult;
import app.billing.BillingResults;

import com.ralranor.infinity2.BLeService2;
import com.ralranor.infinity2.view.ActivityBluetooth;
import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.recover.RS1Mail;
import com.ralranor.infinity2.view.recover.RS2Validate;
import com.ralranor.infinity2.view.recover.RS3Change;
import com.ralranor.infinity2.view.service.BluetoothScanService;
import com.ralranor.infinity2.view.user.Login;
import com.ralranor.infinity2.view.user.Signup;
import app.core.SharedRecord;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.FirebaseMessaging;

import compat.ActivityRestarter;
import app.permission.PermissionRequester;
import app.util.OutlinedHelpers;

import app.compat.PermissionUtils;

import app.core.AppState;

import crashreports.FileTypeFilter;
import crashreports.ReportSender;
import crashreports.SessionFileStore;
import crashreports.SessionIdFilter;

import deferred.DeferredTask;

import drag.DragHelper;

import drawable.AnimatedDrawable;

import drawer.DrawerDragCallback;
import drawer.DrawerParams;

import app.handlers.BluetoothTimerTask;

import instanceid.IntentTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.logging.Logger;

import measurement.BackgroundEvent;
import measurement.EngagementTracker;
import measurement.Flags;
import measurement.MeasurementService;
import measurement.ScreenInfo;
import measurement.StepTask;

import model.DeviceInfo;

import remote.RemoteFetcher;

import sheet.StateSettler;

import tasks.CompletionCallback;
import tasks.ListenerRegistration;
import tasks.ResultHolder;

import views.ViewAnimations;

import widget.DrawableStateView;
import widget.OverflowPresenter;

/**
 * Runs one of several unrelated actions, chosen by kind, against the object in target. Each case
 * casts target to its own type, so a kind paired with the wrong target type throws
 * ClassCastException when it runs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the case in run: 0 to 7 and 9 to 28 have their own cases, and any other value, 8
     * included, runs the default case.
     */
    public final int kind;
    /**
     * The object the chosen case casts and works on; its runtime type must match what that case
     * expects.
     */
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each case ends in break or return, so one action runs per call; only the default case falls
     * off the end of the switch.
     */
    @Override
    public final void run() {
            // One shared runnable; the kind picks the action to run on the target
            switch (this.kind) {
                // Case 0 runs the activity's own back handling and tolerates only the state-loss
                // error with exactly this message; any other IllegalStateException is rethrown.
                case 0:
            try {
                ComponentActivity.superOnBackPressed((ComponentActivity) this.target);
                break;
            } catch (IllegalStateException e) {
                // A back press that arrives after the state was saved is dropped instead of
                // crashing the app.
                if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                    break;
                } else {
                    throw e;
                }
            }
                // Case 1 starts the drawable's animation and invalidates it, so the next draw
                // shows the new frame.
                case 1:
                AnimatedDrawable drawable = (AnimatedDrawable) this.target;
                drawable.animate(true);
                drawable.invalidateSelf();
                break;
                // Case 2 clears pendingRefresh before it refreshes, which marks the posted refresh
                // as used before drawableStateChanged runs.
                case 2:
                DrawableStateView stateView = (DrawableStateView) this.target;
                stateView.pendingRefresh = null;
                stateView.drawableStateChanged();
                break;
                // Case 3 opens the toolbar's overflow menu; with no menu view or no presenter it
                // does nothing.
                case 3:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
                // Case 4 leaves finishing activities alone and calls recreate only when
                // ActivityRestarter.tryRecreate returns false.
                case 4:
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    if (!ActivityRestarter.tryRecreate(activity)){
                        activity.recreate();
                        return;
                    }
                    return;
                }
                return;
                // Case 5 runs one frame of auto-scrolling while scroller.running is set, and
                // clears running to stop once the ramp-down has ended or the list can no longer
                // scroll.
                case 5:
                AutoScroller scroller = (AutoScroller) this.target;
                if (scroller.running) {
                    // needsReset restarts the ramp at the current time with no stop time set, so
                    // the next frames read the ramp from its start.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        ScrollRamp ramp = scroller.ramp;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = now;
                        ramp.stopTime = -1L;
                        ramp.lastTime = now;
                        ramp.stopValue = 0.5f;
                    }
                    ScrollRamp activeRamp = scroller.ramp;
                    // A stopTime of 0 or less means no stop was asked for; otherwise frames go on
                    // until rampDownDuration past stopTime. For example, stopTime 1000 and
                    // rampDownDuration 500 keep it scrolling up to time 1500.
                    if (activeRamp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= activeRamp.stopTime + activeRamp.rampDownDuration) {
                        if (scroller.canScroll()) {
                            if (scroller.needsCancel) {
                                // Cancel any touch in progress on the target before scrolling it
                                scroller.needsCancel = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // The event is recycled right after dispatch, so it must not be
                                // kept.
                                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                                scroller.target.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // With lastTime at 0 there is no earlier frame time to measure the
                            // elapsed time from, so no delta can be worked out.
                            if (activeRamp.lastTime == 0) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = activeRamp.valueAt(currentTime);
                            long elapsed = currentTime - activeRamp.lastTime;
                            activeRamp.lastTime = currentTime;
                            // The ramp value r is shaped by 4r - 4r², which is 1 at r = 0.5 and 0
                            // at r = 0 or 1, then scaled by the elapsed milliseconds and the
                            // speed. For example, r = 0.5, 16 ms and speed 2 give 32 pixels; the
                            // int cast drops any fraction.
                            int scrollDelta = (int) (((rampValue * (-4.0f) * rampValue) + (rampValue * 4.0f)) * ((float) elapsed) * activeRamp.speed);
                            // API 19 and later scroll the list directly; older versions imitate a
                            // scroll by reselecting the first visible row with its top moved up by
                            // the delta.
                            if (Build.VERSION.SDK_INT >= 19) {
                                scroller.list.scrollListBy(scrollDelta);
                            } else {
                                ListView listView = scroller.list;
                                int firstVisiblePosition = listView.getFirstVisiblePosition();
                                // With no visible position or no first child, this frame scrolls
                                // nothing but is still re-posted.
                                if (firstVisiblePosition != ListView.INVALID_POSITION) {
                                    View childAt = listView.getChildAt(0);
                                    if (childAt != null) {
                                        listView.setSelectionFromTop(firstVisiblePosition, childAt.getTop() - scrollDelta);
                                    }
                                }
                            }
                            View view = scroller.target;
                            // Run again on the next animation frame
                            ViewAnimations.postOnAnimation(view, this);
                            return;
                        }
                        scroller.running = false;
                        return;
                    }
                    scroller.running = false;
                    return;
                }
                return;
                case 6:
                ((DragHelper) this.target).setDragState(0);
                return;
                case 7:
                // Peek the drawer at the edge that was touched and close the opposite one
                DrawerDragCallback callback = (DrawerDragCallback) this.target;
                // The drawer is moved so that edgeSize pixels of it show at the touched edge.
                int edgeSize = callback.dragHelper.edgeSize;
                int gravity = callback.gravity;
                int otherGravity = Gravity.LEFT;
                boolean leftEdge = gravity == Gravity.LEFT;
                DrawerLayout drawerLayout = callback.drawer;
                View drawerView = leftEdge ? drawerLayout.findDrawerWithGravity(Gravity.LEFT) : drawerLayout.findDrawerWithGravity(Gravity.RIGHT);
                // For the left edge the target is -width + edgeSize, so width 300 and edge 20 give
                // -280; with no left drawer it is just edgeSize. For the right edge it is the
                // layout width minus edgeSize, so 1080 - 20 = 1060.
                int targetLeft = leftEdge ? (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize : drawerLayout.getWidth() - edgeSize;
                if (drawerView != null) {
                    // Stops here if the drawer already reaches the peek position or is locked.
                    if (((!leftEdge || drawerView.getLeft() >= targetLeft) && (leftEdge || drawerView.getLeft() <= targetLeft)) || drawerLayout.getDrawerLockMode(drawerView) != DrawerLayout.LOCK_MODE_UNLOCKED) {
                        return;
                    }
                    // peeking is set once the slide has started, and invalidate makes the layout
                    // redraw while the drawer moves.
                    DrawerParams params = (DrawerParams) drawerView.getLayoutParams();
                    callback.dragHelper.smoothSlideViewTo(drawerView, targetLeft, drawerView.getTop());
                    params.peeking = true;
                    drawerLayout.invalidate();
                    // otherGravity becomes RIGHT only for a left-edge callback and stays LEFT
                    // otherwise, so the drawer that gets closed is always the one on the opposite
                    // side.
                    if (callback.gravity == Gravity.LEFT) {
                        otherGravity = Gravity.RIGHT;
                    }
                    DrawerLayout ownerLayout = callback.drawer;
                    View otherDrawer = ownerLayout.findDrawerWithGravity(otherGravity);
                    if (otherDrawer != null) {
                        ownerLayout.closeDrawer(otherDrawer);
                    }
                    // childrenCanceledTouch guards the cancel below, so children get one cancel
                    // event until the flag is cleared.
                    if (drawerLayout.childrenCanceledTouch) {
                        return;
                    }
                    // One cancel event is shared by all the children and recycled once the loop
                    // ends.
                    long cancelTime = SystemClock.uptimeMillis();
                    MotionEvent drawerCancelEvent = MotionEvent.obtain(cancelTime, cancelTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    int childCount = drawerLayout.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        drawerLayout.getChildAt(index).dispatchTouchEvent(drawerCancelEvent);
                    }
                    drawerCancelEvent.recycle();
                    drawerLayout.childrenCanceledTouch = true;
                    return;
                }
                return;
                // Case 9 sends the delayed process pause and stop. Both counters are read when
                // this runs, so an activity resumed or started after the post stops the matching
                // event.
                case 9:
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) this.target;
                // ON_PAUSE is dispatched only when nothing is resumed. ON_STOP then needs nothing
                // started and the pause sent, so it never comes before this pause path has run.
                if (lifecycleOwner.mResumedCounter == 0) {
                    lifecycleOwner.mPauseSent = true;
                    lifecycleOwner.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleOwner.mStartedCounter == 0 && lifecycleOwner.mPauseSent) {
                    lifecycleOwner.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    // mStopSent is set only after ON_STOP has been dispatched.
                    lifecycleOwner.mStopSent = true;
                    return;
                }
                return;
                // Case 10 marks the billing client as disconnected, with state 0 and a null
                // service, logs a disconnection event and passes SERVICE_DISCONNECTED to
                // connection.deliverResult.
                case 10:
                ClientConnection connection = (ClientConnection) this.target;
                connection.client.state = 0;
                connection.client.service = null;
                SharedRecord eventLogger = connection.client.logger;
                BillingResult result = BillingResults.SERVICE_DISCONNECTED;
                eventLogger.G(Logger.createEvent(24, 6, result));
                connection.deliverResult(result);
                return;
                case 11:
                // Case 11 broadcasts app event 30 using the service's application context.
                AppState.broadcastEvent(((BLeService2) this.target).appContext, 30);
                return;
                case 12:
                // Case 12 rebuilds the activity's device list from the static foundDevices list of
                // the scan service.
                ActivityBluetooth activityBluetooth = ((BluetoothTimerTask) this.target).activity;
                ArrayList devices = activityBluetooth.devices;
                // The list is cleared first, so it stays empty when the permission is missing, and
                // the view is told at once.
                devices.clear();
                activityBluetooth.deviceAdapter.observable.notifyChanged();
                int sdkInt = Build.VERSION.SDK_INT;
                // BLUETOOTH_CONNECT is a runtime permission from API 31. 34 is the request code the
                // permission callback receives.
                if (sdkInt >= Build.VERSION_CODES.S && PermissionUtils.check(activityBluetooth, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    if (sdkInt >= Build.VERSION_CODES.S) {
                        PermissionRequester.request(activityBluetooth, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 34);
                        return;
                    }
                    return;
                }
                ArrayList foundDevices = BluetoothScanService.foundDevices;
                // When foundDevices is null the list stays empty and no second change notice is
                // sent.
                if (foundDevices != null) {
                    if (foundDevices.size() > 0) {
                        // The view is shown only when at least one device was found.
                        activityBluetooth.deviceListView.setVisibility(View.VISIBLE);
                        Iterator it = foundDevices.iterator();
                        while (it.hasNext()) {
                            BluetoothDevice bluetoothDevice = (BluetoothDevice) it.next();
                            // Each device becomes a DeviceInfo made of its name and address. On
                            // API 31 and later getName needs BLUETOOTH_CONNECT, which the check
                            // above has already confirmed.
                            devices.add(new DeviceInfo(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                        }
                    }
                    activityBluetooth.deviceAdapter.observable.notifyChanged();
                    return;
                }
                return;
                // Cases 13 to 18 each dismiss the target screen's snackbar when it is shown or
                // queued, and do nothing otherwise.
                case 13:
                Activation activation = (Activation) this.target;
                if (activation.snackbar.isShownOrQueued()) {
                    activation.snackbar.dismiss();
                    return;
                }
                return;
                case 14:
                RS1Mail sdsMail = (RS1Mail) this.target;
                if (sdsMail.snackbar.isShownOrQueued()) {
                    sdsMail.snackbar.dismiss();
                    return;
                }
                return;
                case 15:
                RS2Validate sdsValidate = (RS2Validate) this.target;
                if (sdsValidate.snackbar.isShownOrQueued()) {
                    sdsValidate.snackbar.dismiss();
                    return;
                }
                return;
                case 16:
                RS3Change sdsChanage = (RS3Change) this.target;
                if (sdsChanage.snackbar.isShownOrQueued()) {
                    sdsChanage.snackbar.dismiss();
                    return;
                }
                return;
                case 17:
                Login login = (Login) this.target;
                if (login.snackbar.isShownOrQueued()) {
                    login.snackbar.dismiss();
                    return;
                }
                return;
                case 18:
                Signup signup = (Signup) this.target;
                if (signup.snackbar.isShownOrQueued()) {
                    signup.snackbar.dismiss();
                    return;
                }
                return;
                case 19:
                // Case 19 fails the pending result with a TIMEOUT IOException; the warning is
                // logged only when trySetError returns true.
                if (((ResultHolder) this.target).trySetError(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
                case 20:
                // Case 20 records the app going to the background, stamped with event.eventTime.
                BackgroundEvent event = (BackgroundEvent) this.target;
                StepTask stepTask = event.tracker;
                long eventTime = event.eventTime;
                ((MeasurementService) stepTask.service).checkThread();
                ((MeasurementService) stepTask.service).getLog().debug.log("Application going to the background");
                // The inBackground preference is set only when the background-state flag is on;
                // the event below is logged either way.
                if (((MeasurementService) stepTask.service).getConfig().isEnabled(null, Flags.BACKGROUND_STATE)) {
                    ((MeasurementService) stepTask.service).getPreferences().inBackground.set(true);
                }
                Bundle bundle = new Bundle();
                // When the config is suppressed, engagement is left untouched and _ab is logged
                // with an empty bundle.
                if (!((MeasurementService) stepTask.service).getConfig().isSuppressed()) {
                    EngagementTracker engagement = ((MeasurementService) stepTask.service).engagement;
                    long elapsedTime = event.elapsedTime;
                    boolean withEngagement = true;
                    engagement.timer.cancel();
                    if (((MeasurementService) stepTask.service).getConfig().isEnabled(null, Flags.ENGAGEMENT_TIME)) {
                        // Report the time spent since the last engagement update
                        EngagementTracker currentEngagement = ((MeasurementService) stepTask.service).engagement;
                        // For example, elapsedTime 5000 with lastTime 3200 reports _et as 1800 and
                        // moves lastTime to 5000, so the next report counts from this point.
                        long engagementTime = elapsedTime - currentEngagement.lastTime;
                        currentEngagement.lastTime = elapsedTime;
                        bundle.putLong("_et", engagementTime);
                        ScreenInfo.appendTo(((MeasurementService) stepTask.service).getScreens().current(true), bundle, true);
                    } else {
                        // With the engagement flag off, record is told there was no engagement and
                        // the bundle gets no _et.
                        withEngagement = false;
                    }
                    ((MeasurementService) stepTask.service).engagement.record(false, withEngagement, elapsedTime);
                }
                ((MeasurementService) stepTask.service).getEvents().logEvent(eventTime, bundle, "auto", "_ab");
                return;
                // Case 21 runs the deferred task right away, on the thread that runs this
                // runnable.
                case 21:
                ((DeferredTask) this.target).execute();
                return;
                case 22:
                ListenerRegistration registration = (ListenerRegistration) this.target;
                // The listener is read and called while registration.lock is held, so any other
                // code that takes the same lock waits until onComplete returns.
                synchronized (registration.lock) {
                    CompletionCallback listener = (CompletionCallback) registration.listener;
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
                return;
                case 23:
                // Case 23 moves a bottom-sheet settle forward by one step.
                StateSettler settler = (StateSettler) this.target;
                settler.posted = false;
                DragHelper sheetDragHelper = ((BottomSheetBehavior) settler.behavior).viewDragHelper;
                // While the drag helper is still settling, settle is called again. Otherwise the
                // target state is applied only while the sheet is settling.
                if (sheetDragHelper == null || !sheetDragHelper.continueSettling()) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settler.behavior;
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
                        bottomSheetBehavior.setStateInternal(settler.targetState);
                        return;
                    }
                    return;
                }
                settler.settle(settler.targetState);
                return;
                case 24:
                // Case 24 asks the input method to show the keyboard for this view, flagged as an
                // implicit request rather than one made directly by the user.
                View focusedView = (View) this.target;
                ((InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
                return;
                // Case 25 only sets the sender's ready flag; it sends nothing itself.
                case 25:
                ((ReportSender) this.target).ready.set(Boolean.TRUE);
                return;
                case 26:
                // Remove session files whose part files are invalid
                SessionFileStore store = (SessionFileStore) this.target;
                FileTypeFilter partFilter = new FileTypeFilter(2);
                File[] partFiles = store.listFiles(partFilter);
                HashSet sessionIds = new HashSet();
                // Every file matched by the part filter is treated as invalid, and its session id
                // is collected.
                for (File file : partFiles) {
                    String foundMessage = "Found invalid session part file: " + file;
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", foundMessage, null);
                    }
                    sessionIds.add(SessionFileStore.sessionIdOf(file));
                }
                // With no invalid part files there are no session ids, so the second listing is
                // skipped.
                if (sessionIds.isEmpty()) {
                    return;
                }
                for (File sessionFile : store.listFiles(new SessionIdFilter(sessionIds))) {
                    String deleteMessage = "Deleting invalid session file: " + sessionFile;
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", deleteMessage, null);
                    }
                    // The boolean result of delete is ignored, so a file that fails to delete is
                    // not logged.
                    sessionFile.delete();
                }
                return;
                case 27:
                IntentTask intentTask = (IntentTask) this.target;
                String action = intentTask.intent.getAction();
                // 61 equals the combined length of the message's two fixed text pieces, so the
                // builder is sized for those plus the action text.
                int capacity = OutlinedHelpers.lengthPlus(action, 61);
                Log.w("FirebaseInstanceId", new StringBuilder(capacity).append("Service took too long to process intent: ").append(action).append(" App may get closed.").toString());
                // The completion is finished with null right after the warning, so anything
                // waiting on it can go on.
                intentTask.completion.complete(null);
                return;
                case 28:
                RemoteFetcher fetcher = (RemoteFetcher) this.target;
                Object lock = RemoteFetcher.LOCK;
                fetcher.fetch(false);
                return;
                // Any kind without its own case lands here. It expects a LambdaHolder whose
                // captured object is the messaging instance, and it fetches a token through
                // autoInit.
                default:
                ((FirebaseMessaging) ((LambdaHolder) this.target).captured).autoInit.fetchToken();
        }
    }
}
