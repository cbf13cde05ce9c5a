/*
 * Probes once, when the class loads, which optional androidx and RecyclerView classes are present
 * and keeps the results in static flags. Its type tests check the matching flag before touching
 * the class, and because && short-circuits, a reference such as RecyclerView.class or instanceof
 * ViewPager is evaluated only when its probe succeeded. PageManager uses isFragment to tell
 * androidx fragments apart from framework ones.
 */
package com.dortefen.wmda.autobury;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dortefen.wmda.util.Logger;

public class ViewClassUtil {
    /**
     * Each flag is written only in the static block; all of them except swipeRefreshSupported
     * start true and are cleared when their probe fails.
     */
    public static boolean alertDialogSupported;
    public static boolean viewPagerSupported;
    public static boolean fragmentActivitySupported;
    public static boolean fragmentSupported;
    public static boolean recyclerViewSupported;
    public static boolean recyclerAdapterSupported;
    public static boolean swipeRefreshSupported;

    static {
        alertDialogSupported = true;
        viewPagerSupported = true;
        fragmentActivitySupported = true;
        fragmentSupported = true;

        recyclerViewSupported = true;
        recyclerAdapterSupported = true;

        try {
            Class recyclerViewClass = Class.forName("androidx.recyclerview.widget.RecyclerView");
            // getDeclaredMethod looks only at methods RecyclerView itself declares. A missing
            // class clears both RecyclerView flags, a missing method clears only
            // recyclerAdapterSupported, and any other exception leaves both true.
            recyclerViewClass.getDeclaredMethod("getChildAdapterPosition", View.class);
        } catch (ClassNotFoundException e) {
            recyclerViewSupported = false;
            recyclerAdapterSupported = false;
            Logger.debug("ViewClassUtil", "RecyclerView ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            recyclerAdapterSupported = false;
            Logger.debug("ViewClassUtil", "getChildAdapterPosition NoSuchMethodException");
        }catch (Exception e){
            Logger.debug("ViewClassUtil", "recyclerViewClass Exception");
        }

        try {
            Class.forName("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
            // Set only on success; if the class is missing the flag keeps its default false.
            swipeRefreshSupported = true;
        } catch (ClassNotFoundException e) {
            Logger.debug("ViewClassUtil", "SwipeRefreshLayout ClassNotFoundException");
        }
        try {
            Class.forName("androidx.viewpager.widget.ViewPager");
        } catch (ClassNotFoundException e) {
            viewPagerSupported = false;
        }
        try {
            Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (ClassNotFoundException e) {
            alertDialogSupported = false;
        }
        try {
            Class.forName("androidx.fragment.app.FragmentActivity");
        } catch (ClassNotFoundException e) {
            fragmentActivitySupported = false;
        }
        try {
            Class.forName("androidx.fragment.app.Fragment");
        } catch (ClassNotFoundException e) {
            fragmentSupported = false;
        }
    }

    public static boolean isRecyclerViewClass(Class viewClass) {
        if (viewClass == null) {
            return false;
        }
        // Subclasses count as well, since isAssignableFrom accepts any class derived from
        // RecyclerView.
        return recyclerViewSupported && RecyclerView.class.isAssignableFrom(viewClass);
    }

    public static boolean isViewPagerClass(Class viewClass) {
        if (viewClass == null) {
            return false;
        }
        return viewPagerSupported && ViewPager.class.isAssignableFrom(viewClass);
    }

    public static boolean isRecyclerView(Object view) {
        return recyclerViewSupported && view instanceof RecyclerView;
    }

    public static boolean isViewPager(Object view) {
        return viewPagerSupported && view instanceof ViewPager;
    }

    public static boolean isSwipeRefreshLayoutClass(Class viewClass) {
        if (viewClass == null) {
            return false;
        }
        return swipeRefreshSupported && SwipeRefreshLayout.class.isAssignableFrom(viewClass);
    }

    public static boolean isScrollableClass(Class viewClass) {
        if (viewClass == null) {
            return false;
        }
        // AdapterView is part of the framework and is tested without a flag, while RecyclerView
        // and ViewPager go through their guarded checks. Example: a ListView subclass counts as
        // scrollable even when neither androidx library is present.
        return AdapterView.class.isAssignableFrom(viewClass) || isRecyclerViewClass(viewClass) || isViewPagerClass(viewClass);
    }

    public static boolean isScrollableView(View view) {
        return (view instanceof AdapterView) || isRecyclerView(view) || isViewPager(view);
    }

    public static boolean isFragment(Object view) {
        // false for framework android.app.Fragment objects, which are not androidx Fragments;
        // PageManager relies on this to pick the androidx cast.
        return fragmentSupported && view instanceof Fragment;
    }
}
