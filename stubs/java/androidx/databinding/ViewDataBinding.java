// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime/-adapters), which is not served here.
// Only what InventoryItemBindingImpl calls: it maps the tagged views, binds on the main looper and observes LiveData.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {

    private final View mRoot;
    private final LiveData<?>[] mLocalFieldObservers;
    private final Observer<?>[] mLocalFieldListeners;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private boolean mInLiveDataRegisterObserver;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new LiveData<?>[localFieldCount];
        mLocalFieldListeners = new Observer<?>[localFieldCount];
    }

    public static class IncludedLayouts {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mLocalFieldObservers.length; i++) {
            LiveData<?> liveData = mLocalFieldObservers[i];
            if (liveData != null) {
                unregisterFrom(i);
                updateLiveDataRegistration(i, liveData);
            }
        }
    }

    /** Binds on the main looper, once, after the variables of this turn are set. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        // This stub posts to a main-looper Handler and rebinds whatever the lifecycle state. The
        // data binding library instead waits for the next Choreographer frame and skips the rebind
        // while the lifecycle owner is below STARTED.
        mUIThreadHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    /** Bindings aren't observed here, so no one listens for their property changes. */
    protected void notifyPropertyChanged(int fieldId) {
    }

    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> observable) {
        if (mLocalFieldObservers[localFieldId] == observable) return false;
        unregisterFrom(localFieldId);
        if (observable == null) return true;
        Observer<Object> listener = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                if (!mInLiveDataRegisterObserver && onFieldChange(localFieldId, mLocalFieldObservers[localFieldId], 0))
                    requestRebind();
            }
        };
        mLocalFieldObservers[localFieldId] = observable;
        mLocalFieldListeners[localFieldId] = listener;
        if (mLifecycleOwner != null) {
            mInLiveDataRegisterObserver = true;
            ((LiveData<Object>) observable).observe(mLifecycleOwner, listener);
            mInLiveDataRegisterObserver = false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void unregisterFrom(int localFieldId) {
        LiveData<?> liveData = mLocalFieldObservers[localFieldId];
        if (liveData != null)
            ((LiveData<Object>) liveData).removeObserver((Observer<Object>) mLocalFieldListeners[localFieldId]);
        mLocalFieldObservers[localFieldId] = null;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** Finds the views by their tags: the root's "layout/<name>_0" and "binding_<index>". */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // This stub ignores includes and viewsWithIds, so views known only by id stay null; the
        // library fills those too.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings) {
        Object tag = view.getTag();
        if (tag instanceof String && (((String) tag).startsWith("layout/") || ((String) tag).startsWith("binding_"))) {
            String name = (String) tag;
            bindings[Integer.parseInt(name.substring(name.lastIndexOf('_') + 1))] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings);
        }
    }
}
