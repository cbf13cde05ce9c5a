/*
 * Finds the generated binding classes by listing the class-file folder of
 * DialogLayoutBrokerBinding, calls each one's static inflate under a test activity, and counts how
 * many inflated. A second test inflates one layout through DataBindingUtil. It checks that the
 * mapper resolves the layout to the generated Impl, that the root and clItemRoot are the same
 * view, and that the binding can be found again from its root.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.broker.widget.databinding.BrokerWidgetItemTabIndicatorBinding;
import com.rentafen.broker.widget.databinding.BrokerWidgetItemTabIndicatorBindingImpl;
import com.rentafen.broker.widget.databinding.DialogLayoutBrokerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every binding class in the build inflates its layout: each bound id is there with the bound
 * type, else inflate throws.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        String pkg = DialogLayoutBrokerBinding.class.getPackage().getName();
        // Turning the resource URL into a File works only while classes sit as files on disk, not
        // inside a jar.
        File dir = new File(DialogLayoutBrokerBinding.class.getResource("DialogLayoutBrokerBinding.class").toURI())
                .getParentFile();
        List<String> inflated = new ArrayList<>();
        for (String name : dir.list()) {
            // Only names ending in Binding.class are taken, which leaves out the BindingImpl
            // classes and any nested classes.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            // Dropping the 6 characters of ".class" leaves the simple class name.
            Class<?> binding = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
            FrameLayout parent = new FrameLayout(activity);
            Object result;
            try {
                // The attach flag is false, so the parent only supplies layout parameters and
                // stays empty.
                Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                result = inflate.invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException merge) {
                result = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
            }
            assertNotNull(name, result);
            inflated.add(name);
        }
        // At least 48 bindings must be found, so an empty or partial listing fails instead of
        // passing with few inflates.
        assertTrue(inflated.toString(), inflated.size() >= 48);
    }

    @Test
    public void dataBindingFindsTheTabIndicatorThroughTheAppMapper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.broker_widget_item_tab_indicator, parent, false);
        // The Impl type shows that DataBindingUtil reached this module's generated class through
        // the mapper.
        assertTrue(binding instanceof BrokerWidgetItemTabIndicatorBindingImpl);
        BrokerWidgetItemTabIndicatorBinding tab = (BrokerWidgetItemTabIndicatorBinding) binding;
        assertSame(tab.getRoot(), tab.clItemRoot);
        // getBinding on the root returns the same binding object.
        assertSame(tab, DataBindingUtil.getBinding(tab.getRoot()));
        // The mapper maps the layout tag string, with its _0 suffix, back to the layout id.
        assertEquals(R.layout.broker_widget_item_tab_indicator,
                new DataBinderMapperImpl().getLayoutId("layout/broker_widget_item_tab_indicator_0"));
    }
}
