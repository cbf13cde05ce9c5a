/*
 * buildPath walks from a clicked view up through its ViewGroup parents, adding one node per level,
 * and puts a node for the window type at the root. resolveElement then flattens those nodes into
 * the path string. It takes the list position, the text and the id name from the nodes and never
 * touches the views.
 */
package com.dortefen.wmda.autobury;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.wmda.autobury.model.ElementInfo;
import com.dortefen.wmda.autobury.model.ElementPathNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds a clicked view's path (on the UI thread, while it is attached) and turns it into the
 * element that is sent, e.g. "/MainWindow/LinearLayout[0]/ListView[1]/TextView[-]" for the item at
 * some position of a list: list items are written "[-]" and their position goes in the index.
 */
public class ViewPathHelper {

    public static List<ElementPathNode> buildPath(View view) {
        LinkedList<ElementPathNode> path = new LinkedList<>();
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        View child = view;
        ViewParent parent;
        // The loop stops at the first parent that is not a ViewGroup, so child ends as the topmost
        // view of the chain, which names the window.
        while ((parent = child.getParent()) instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // A scrollable parent counts as a list unless it is a ViewPager. Each child of a list
            // records its item position rather than its child index.
            boolean listItem = ViewClassUtil.isScrollableView(group) && !ViewClassUtil.isViewPager(group);
            int index = listItem ? itemPosition(group, child) : group.indexOfChild(child);
            path.addFirst(new ElementPathNode(child.getClass().getSimpleName(), index, listItem, idName(child),
                    child == view ? text : null));
            child = group;
        }
        path.addFirst(new ElementPathNode(ViewConfig.getWindowTypeName(child.getClass(), child.getLayoutParams()),
                0, false, null, null));
        return path;
    }

    public static ElementInfo resolveElement(List<ElementPathNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        // The root is written without an index. Each later node adds /Name[i], or /Name[-] for a
        // list item.
        StringBuilder path = new StringBuilder(nodes.get(0).getName());
        int position = 0;
        for (ElementPathNode node : nodes.subList(1, nodes.size())) {
            path.append('/').append(node.getName()).append('[')
                    .append(node.isListItem() ? "-" : String.valueOf(node.getIndex())).append(']');
            if (node.isListItem()) {
                // With nested lists the innermost item wins. An item at 3 that holds a
                // RecyclerView item at 7 gives position 7, because the later node overwrites it.
                position = node.getIndex();
            }
        }
        ElementPathNode leaf = nodes.get(nodes.size() - 1);
        String eventId = leaf.getIdName() == null ? "" : leaf.getIdName();
        return new ElementInfo(path.toString(), position, leaf.getText(), eventId, "click");
    }

    private static int itemPosition(ViewGroup list, View item) {
        if (list instanceof AdapterView) {
            return ((AdapterView<?>) list).getPositionForView(item);
        }
        // When recyclerAdapterSupported is false, the child index is used, which for a recycled
        // list is the on-screen slot, not the adapter position.
        return ViewClassUtil.recyclerAdapterSupported ? ((RecyclerView) list).getChildAdapterPosition(item) : list.indexOfChild(item);
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // getResourceEntryName throws for an id that is not a resource, such as a generated
            // one. Any failure yields null, as if the view had no id.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
