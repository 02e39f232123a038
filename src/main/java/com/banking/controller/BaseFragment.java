/*
 * Fragment base class that routes dialog, finishing, intent, context, system-service and progress
 * calls to its hosting activity through the FragmentHost interface. The host reference is captured
 * in onAttach only when the activity implements FragmentHost, and it is cleared in onDetach.
 * Without a host, every host-based method does nothing or returns null, while the
 * getActivity()-based helpers need an attached fragment. checkStaleConfig posts a delayed message
 * to the StaleConfigHandler built in the constructor, and that handler starts the config service
 * through this fragment.
 */
package com.banking.controller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.banking.utils.PreferenceStore;

import java.io.File;

/**
 *  Base fragment that delegates to its hosting activity, if available.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Non-null only between onAttach and onDetach, and only if the activity implements
     * FragmentHost.
     */
    private FragmentHost host;
    /**
     * StaleConfigHandler uses the implicit Handler() constructor, so it binds to the Looper of the
     * thread that constructs the fragment; that thread must have a Looper or construction throws.
     */
    private Handler configHandler;
    /**
     * Set by subclasses; onCreateView hands it back instead of building a new view, and findView
     * falls back to it.
     */
    protected View rootView;

    public BaseFragment()
    {

        super();
        configHandler = new StaleConfigHandler(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(activity instanceof FragmentHost)
            host = (FragmentHost)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        host = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("----------->", "--------------> onCreate of Fragment" + this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rootView = null;
        Log.e("----------->", "--------------> onCreateView");

        // A View can have only one parent, so a kept rootView is detached from its old container
        // before being returned; adding it to the new container while still attached would throw
        // IllegalStateException.
        if(this.rootView !=null){
            ViewParent parent = this.rootView.getParent();
            if(parent!=null){
                ((ViewGroup) parent).removeView(this.rootView);
            }
            rootView = this.rootView;
        }else{
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    protected abstract boolean isStateValid();
    protected abstract Dialog createDialog(final int id);
    protected void onDialogPrepared(final int id, final Dialog dialog) { }

    /**
     * Get the intent from the host, if available
     */
    public final Intent getHostIntent() {
        return (host != null) ? host.getIntent() : null;
    }

    public final Intent getActivityIntent() { return getHostIntent(); }

    /**
     * Returns the host's application context, if available.
     */
    public final Context getHostContext() {
        return (host != null) ? host.getApplicationContext() : null;
    }

    /**
     * Find a system service from the hosting activity.
     * @param name String key referencing the service
     * @return Object representing the system service, if available
     */
    public final Object getHostSystemService(final String name) {
        return (host != null) ? host.getSystemService(name) : null;
    }

    public final Object getSystemService(final String name) { return getHostSystemService(name); }

    public boolean handleKey(final KeyEvent event) {
        return false;
    }

    public boolean handleKey(final int index, final KeyEvent event) {
        return false;
    }

    /**
     * Asks the host to show the dialog with the given id, passing this
     * fragment's class name along.
     *
     * @param id Id associated with the requested dialog
     */
    public final void showHostDialog(final int id) {
        // Without a host the request is dropped; otherwise the host gets the id plus this
        // fragment's class name under the "Caller Fragment" key.
        if (host != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Caller Fragment", this.getClass().getName());
            host.showFragmentDialog(id, bundle);
        }
    }

    public final void showDialog(final int id) { showHostDialog(id); }

    public final void removeHostDialog(final int id) {
        if (host != null) {
            host.removeDialog(id);
        }
    }

    public final void dismissDialog(final int id) { removeHostDialog(id); }

    /**
     * Finish the hosting activity, if available.
     */
    public final void finishHost() {
        if (host != null) {
            host.finish();
        }
    }

    /**
     * These aliases, like closeFragment, all call finishHost, so they finish the whole hosting
     * activity rather than removing only this fragment.
     */
    public final void finishHostActivity() { finishHost(); }

    public final void finishActivity() { finishHost(); }

    public final void closeActivity() { finishHost(); }

    public final void closeFragment() { finishHost(); }

    public final Activity getHostActivity() { return getActivity(); }

    /**
     * Calls getActivity() without a null check and bypasses host, so it throws
     * NullPointerException while detached; the same holds for the service, result, getHostWindow
     * and getFilePath helpers below.
     */
    public final Application getHostApplication() { return getActivity().getApplication(); }

    public final ComponentName startHostService(final Intent service) {
        return getActivity().startService(service);
    }

    public final boolean stopHostService(final Intent service) {
        return getActivity().stopService(service);
    }

    protected final void setHostResult(final int index) {
        getActivity().setResult(index);
    }

    /**
     * Looks in the activity's view tree first and only then in rootView, so an id present in both
     * resolves to the activity's view. The unchecked cast means a wrong T surfaces as
     * ClassCastException at the caller, and rootView must be non-null whenever the id is not found
     * in the activity.
     */
    public <T extends View> T findView(final int index)
    {
        View findViewObject = null;

        if(getActivity() != null)
            findViewObject = getActivity().findViewById(index);

        if(findViewObject == null)
            findViewObject = rootView.findViewById(index);

        return (T) findViewObject;
    }

    public final WindowManager getHostWindowManager() {
        Log.d("In getWindowManager()","------->"+getActivity());
        // Unlike getHostWindow, this returns null instead of throwing when detached.
        return (getActivity() == null)?null: getActivity().getWindowManager();
    }

    public final Window getHostWindow() {
        return getActivity().getWindow();
    }

    public void onNewHostIntent(final Intent intent) { }

    public final File getFilePath(final String name) {
        return  getActivity().getFileStreamPath(name);
    }

    public final LayoutInflater getInflater()
    {
        final Context context = getHostContext();
        return LayoutInflater.from(context != null ? context : getActivity());
    }

    public boolean handleIntent(final Intent intent) {
        return false;
    }

    public void onConfigRefresh() { }

    /**
     * Schedules the service start when no config timestamp exists yet, or when the stored config
     * is stale, in which case it first marks the config updated; a config that is neither missing
     * nor stale schedules nothing.
     */
    protected void checkStaleConfig() {

        Log.d("ActivityHelper", "check for stale config called");
        if(!PreferenceStore.hasConfigTimestamp()){
            scheduleStaleCheck();
        }else if(PreferenceStore.isConfigStale()){
            PreferenceStore.markConfigUpdated();
            scheduleStaleCheck();
        }
    }

    private void scheduleStaleCheck() {
        // The message is sent 500 ms later with what = 0; StaleConfigHandler does not read the
        // message contents.
        final int timeoutMillis = 500;
        configHandler.sendEmptyMessageDelayed(0, timeoutMillis);
    }

    protected void notifyHostProgress(final int percentage) {
        // Progress and the two config notifications below are dropped silently when no host is
        // attached.
        if (host != null) {
            host.updateProgress(percentage);
        }
    }

    protected final void notifyHostStart() {
        if (host != null) {
            host.onConfigChanged();
        }
    }

    protected final void notifyHostUpdate() {
        if (host != null) {
            host.onConfigRestored();
        }
    }

}
