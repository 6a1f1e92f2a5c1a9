package com.chad.library.b.a.j;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 {
    public static final View a(ViewGroup viewGroup, int layoutResId) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "$this$getItemView");
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it to the parent.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(this\u2026layoutResId, this, false)");
        return inflate;
    }
}
