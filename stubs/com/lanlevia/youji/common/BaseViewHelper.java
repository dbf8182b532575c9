// Stand-in for the maker's BaseViewHelper: a ViewModel that holds its view weakly and lets go of it once the view is destroyed.
package com.lanlevia.youji.common;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

public abstract class BaseViewHelper<V> extends ViewModel {
    private WeakReference<V> ref;
    private Lifecycle lifecycle;
    private final LifecycleEventObserver observer = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY && getV() == source) {
                unbind();
            }
        }
    };

    public void setView(V view) {
        unbind();
        if (view == null) {
            return;
        }
        ref = new WeakReference<>(view);
        if (view instanceof LifecycleOwner && Looper.myLooper() == Looper.getMainLooper()) {
            Lifecycle viewLifecycle = ((LifecycleOwner) view).getLifecycle();
            if (viewLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                ref = null;
                return;
            }
            lifecycle = viewLifecycle;
            viewLifecycle.addObserver(observer);
        }
    }

    public V getView() {
        return getV();
    }

    public V getV() {
        WeakReference<V> current = ref;
        return current == null ? null : current.get();
    }

    private void unbind() {
        ref = null;
        if (lifecycle != null) {
            Lifecycle observed = lifecycle;
            lifecycle = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                observed.removeObserver(observer);
            }
        }
    }

    @Override
    protected void onCleared() {
        unbind();
    }
}
