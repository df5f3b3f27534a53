/*
 * Shows a grid of service tiles next to the dashboard activity's list and turns a tap on either
 * into navigation. goToPage maps each label to a new fragment in the fragment_second container, or
 * to a WebPageActivity for two labels. A long press on a tile starts a drag. A drop on a list row
 * that has an ItemOnDragListener puts the dragged item in place of the row's item in that row's
 * adapter list. Highlighting is done by hand: the chosen row gets a grey drawable and the other
 * rows take listColor entries by child index. The static listener holds the live instance from
 * onCreateView until onDestroyView.
 */
package com.quaralio.mcf.fragments;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralio.mcf.DashboardActivity;
import com.quaralio.mcf.R;
import com.quaralio.mcf.WebPageActivity;
import com.quaralio.mcf.adapter.ItemBaseAdapter;
import com.quaralio.mcf.adapter.ItemGridAdapter;
import com.quaralio.mcf.adapter.ItemListAdapter;
import com.quaralio.mcf.callbacks.DragDropListner;
import com.quaralio.mcf.data.Item;
import com.quaralio.mcf.data.PassObject;
import com.quaralio.mcf.utils.Prefs;
import com.quaralio.mcf.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the DragDropListner callbacks, only onDropListener does any work here; the other two have
 * empty bodies.
 */
public class AllServicesGridFragment extends Fragment implements DragDropListner {

    GridView gridView3;
    ListView listView1;
    /**
     * Adapter for the grid; its backing list is gridItems, built once per view in initializeViews.
     */
    ItemGridAdapter gridAdapter;
    List<Item> gridItems;
    TextView tollfreenum;
    private List<Item> list = new ArrayList<Item>();
    /**
     * Static so it can be reached without a fragment reference; it points at the instance whose
     * view was created last.
     */
    public static DragDropListner listener;
    /**
     * Row colours indexed by child position, so the array must have at least as many entries as
     * the list has visible rows.
     */
    int[] colors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_all_services_grid, container, false);
        // Loaded before initializeViews because the click handlers set up there read colors.
        colors = getActivity().getResources().getIntArray(R.array.listColor);
        // Published before the views are wired, so drag targets can be registered as soon as the
        // list exists.
        listener = this;
        initializeViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared with the view that set it, so the static field does not outlive this fragment
        // and its activity.
        if (listener == this) {
            listener = null;
        }
        super.onDestroyView();
    }

    private void initializeViews(View view) {
        // The list belongs to the host activity, so this cast requires the host to be a
        // DashboardActivity. Setting its item-click listener below replaces any listener the
        // activity had set.
        listView1 = ((DashboardActivity) getActivity()).listview1;
        gridView3 = (GridView) view.findViewById(R.id.gridview3);
        tollfreenum = (TextView) view.findViewById(R.id.tollfreenum);

        // Builds the grid's items from the image, text and colour typed-array resources.
        gridItems = Utility.initItems(
                getResources().obtainTypedArray(R.array.Ghmclistimage), getResources().obtainTypedArray(R.array.GhmclistText),
                getResources().obtainTypedArray(R.array.GridColor));

        gridAdapter = new ItemGridAdapter(getActivity(), gridItems);
        gridView3.setAdapter(gridAdapter);
        // Long press is the only way a drag starts from this fragment, and only grid tiles get
        // this listener.
        gridView3.setOnItemLongClickListener(myOnItemLongClickListener);
        tollfreenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it,
                // startActivity throws SecurityException, and the dialer opens with the number.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1800-555-0100"));
                try {
                    // The number is fixed in the Uri above; the same Uri is reused for the dial
                    // fallback.
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItems collects one item for each visible child, starting at adapter position
                // 0.
                list = getItems();

                // Recolour first, so the highlight is already set when navigation replaces the
                // fragment.
                applyColorsListview(listView1, position);

                Item item = (Item) listView1.getItemAtPosition(position);
                String text = item.ItemString;
                // The row's label selects the destination in goToPage, so labels must match its
                // case strings exactly.
                goToPage(text);
            }
        });
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Item item = (Item) gridView3.getItemAtPosition(position);
                String text = item.ItemString;


                //Draw Color to Selected Grid Item...
                applyColors(listView1, text);

                goToPage(text);
            }
        });

    }

    /**
     * Reads adapter positions 0 to childCount-1. If the list is scrolled, these are the first
     * items of the adapter rather than the rows on screen.
     */
    private List<Item> getItems() {

        List<Item> itemList = new ArrayList<Item>();

        for (int i = 0; i < listView1.getChildCount(); i++) {

            itemList.add((Item) listView1.getItemAtPosition(i));
        }

        return itemList;
    }

    AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // Works for any AbsListView whose adapter is an ItemBaseAdapter; the cast on the next
            // line fails with any other adapter.
            Item selectedItem = (Item) parent.getItemAtPosition(position);
            ItemBaseAdapter adapter = (ItemBaseAdapter) parent.getAdapter();
            List<Item> srcList = adapter.getList();
            // The PassObject carries the pressed view, its item and the source list as drag local
            // state. The drop handler reads all three, so the ClipData can stay empty.
            PassObject passObj = new PassObject(view, selectedItem, srcList);
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Flags 0 keep the drag inside this app, which is what getLocalState on drop relies
            // on.
            view.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so no item click fires when the finger
            // lifts.
            return true;
        }
    };

    /**
     * Example with four visible rows and selected_pos 2: rows 0, 1 and 3 get colors[0], colors[1]
     * and colors[3], and row 2 gets the grey drawable.
     */
    private void applyColorsListview(AbsListView newParent, int selected_pos) {

        for (int i = 0; i < newParent.getChildCount(); i++) {

            if (i == selected_pos) {

                newParent.getChildAt(selected_pos).setBackgroundResource(R.drawable.grey_dashboard_item);

            } else {
                newParent.getChildAt(i).setBackgroundColor(colors[i]);
            }
        }
    }

    /**
     * Rows before the match set the default selection grey. On a match, the chosen row turns grey
     * and the default-selection row takes back its own colour. If no row matches, the default row
     * is left grey.
     */
    private void applyColors(AbsListView newParent, String selectedItem) {

        for (int i = 0; i < newParent.getChildCount(); i++) {

            Item obj = (Item) newParent.getItemAtPosition(i);

            if (obj.ItemString.equalsIgnoreCase(selectedItem)) {

                newParent.getChildAt(i).setBackgroundResource(R.drawable.grey_dashboard_item);

                // Example with DEFAULT_SELECTION 0, rows "A", "B", "C" and selectedItem "b": at i
                // = 0 there is no match, so row 0 turns grey. At i = 1 the match turns row 1 grey,
                // row 0 goes back to colors[0], and the loop stops.
                newParent.getChildAt(((DashboardActivity) getActivity()).DEFAULT_SELECTION).setBackgroundColor(colors[((DashboardActivity) getActivity()).DEFAULT_SELECTION]);

                break;

            } else {
                newParent.getChildAt(((DashboardActivity) getActivity()).DEFAULT_SELECTION).setBackgroundResource(R.drawable.grey_dashboard_item);
            }

        }
    }

    @Override
    public void onGridDropListener() {
    }

    @Override
    public void onDropListener(View rowView, Item obj) {
        // Each row passed in becomes a drop target for its own item. Rows never passed here ignore
        // drops.
        rowView.setOnDragListener(new ItemOnDragListener(obj));
    }

    @Override
    public void onGridItemSelected(String text) {

    }

    /**
     * Bound to one target row's item, so a drop knows which slot it landed on without looking it
     * up by coordinates.
     */
    public class ItemOnDragListener implements View.OnDragListener {

        Item targetItem;

        public ItemOnDragListener(Item item) {
            targetItem = item;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Only ACTION_DROP does work. Every other action falls through and still returns true,
            // which the framework needs on ACTION_DRAG_STARTED for this view to receive the later
            // drop.
            switch (event.getAction()) {

                case DragEvent.ACTION_DROP:

                    PassObject passObj = (PassObject) event.getLocalState();

                    View view = passObj.view;
                    Item passedItem = passObj.item;
                    List<Item> srcList = passObj.srcList;
                    // The drag source's adapter comes from the dragged view's parent, and the
                    // target's adapter from the parent of the row that received the drop.
                    AbsListView oldParent = (AbsListView) view.getParent();
                    ItemBaseAdapter srcAdapter = (ItemBaseAdapter) oldParent.getAdapter();

                    AbsListView newParent = (AbsListView) v.getParent();
                    ItemBaseAdapter destAdapter = (ItemBaseAdapter) newParent.getAdapter();
                    List<Item> destList = destAdapter.getList();

                    // indexOf matches by Item.equals, while checkItemExists below compares labels
                    // ignoring case.
                    int removeLocation = srcList.indexOf(passedItem);
                    int insertLocation = destList.indexOf(targetItem);

                    //Dropping onto the default selection does not move any item
                    if (insertLocation != ((DashboardActivity) getActivity()).DEFAULT_SELECTION) {

                        // A drop on the item's own slot in the same list is a no-op.
                        if (srcList == destList && removeLocation == insertLocation) {

                        } else {

                            // If the destination already holds an item with the same label,
                            // ignoring case, the drop is refused, so labels in a list stay unique.
                            if (checkItemExists(destList, passedItem)){

                            }else{
                                // The target's item is removed, and the dragged item takes its
                                // index. The source list keeps its copy, so this is a replace, not
                                // a move. Example: dropping tile "Shops" on list row 3 puts
                                // "Shops" at 3 and drops the old row-3 item from the list.
                                if (removeItemToList(destList, insertLocation)){

                                    destList.add(insertLocation, passedItem);
                                    // Both adapters are notified, which covers the case where the
                                    // source and destination are the same list.
                                    srcAdapter.notifyDataSetChanged();
                                    destAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    //dragged new item...
                    if (destAdapter instanceof ItemListAdapter) {

                        for (int i = 0; i < newParent.getChildCount(); i++) {

                            if (i == ((DashboardActivity) getActivity()).DEFAULT_SELECTION) {

                                newParent.getChildAt(i).setBackgroundResource(R.drawable.grey_dashboard_item);

                            } else {

                                newParent.getChildAt(i).setBackgroundColor(colors[i]);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private int getItemColor(Item i) {

        return i.ItemColor;
    }

    /**
     * Returns the first index whose label equals the item's label, ignoring case, or -1 when none
     * does.
     */
    private int getItemPosition(List<Item> destList, Item passedItem) {

        int position = -1;

        for (int i = 0; i < destList.size(); i++) {

            if (destList.get(i).ItemString.equalsIgnoreCase(passedItem.ItemString)) {

                position = i;
                break;
            }
        }

        return position;
    }

    private void goToPage(String text) {

        // popBackStack only queues a pop, so the count stays the same during this loop and one pop
        // is queued per entry. This clears the stack before the new screen is pushed.
        FragmentManager fm = getFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // text must not be null, because a switch on a null String throws NullPointerException.
        // Matching is exact and case-sensitive.
        switch (text) {
            case "Weather":

                // Each branch records the chosen screen under SELECTED_ITEM. For some labels the
                // stored value differs from the label: the web pages store "All services" and
                // "Contact Us" stores "About MCF".
                Prefs.putString("SELECTED_ITEM", "Weather");

                FragmentTransaction fragmentTransaction0 = getFragmentManager().beginTransaction();
                NewWeatherFragment newWeatherFragment = new NewWeatherFragment();
                fragmentTransaction0.replace(R.id.fragment_second, newWeatherFragment);
                fragmentTransaction0.addToBackStack(null);
                fragmentTransaction0.commit();
                break;
            case "Where Can I":

                Prefs.putString("SELECTED_ITEM", "Where Can I");

                FragmentTransaction fragmentTransaction11 = getFragmentManager().beginTransaction();
                WhereToFragment whereToFragment = new WhereToFragment();
                Bundle bundle1 = new Bundle();
                whereToFragment.setArguments(bundle1);
                fragmentTransaction11.replace(R.id.fragment_second, whereToFragment);
                fragmentTransaction11.addToBackStack(null);
                fragmentTransaction11.commit();
                break;
            case "Application Tracking":
                Prefs.putString("SELECTED_ITEM", "Application Tracking");
                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                ApplicationstatusFragment applicationstatusFragment = new ApplicationstatusFragment();
                Bundle bundle = new Bundle();
                applicationstatusFragment.setArguments(bundle);
                fragmentTransaction1.replace(R.id.fragment_second, applicationstatusFragment);
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;
            case "Death Reg Details":

                Prefs.putString("SELECTED_ITEM", "Death Reg Details");

                FragmentTransaction fragmentTransaction5 = getFragmentManager().beginTransaction();
                DeathRegFragment deathRegFragment = new DeathRegFragment();
                fragmentTransaction5.replace(R.id.fragment_second, deathRegFragment);
                fragmentTransaction5.addToBackStack(null);
                fragmentTransaction5.commit();
                break;
            case "Birth Reg Details":
                Prefs.putString("SELECTED_ITEM", "Birth Reg Details");

                FragmentTransaction fragmentTransaction6 = getFragmentManager().beginTransaction();
                BirthRegFragment birthRegFragment = new BirthRegFragment();
                fragmentTransaction6.replace(R.id.fragment_second, birthRegFragment);
                fragmentTransaction6.addToBackStack(null);
                fragmentTransaction6.commit();
                break;
            case "Property Tax":
                Prefs.putString("SELECTED_ITEM", "Property Tax");

                FragmentTransaction fragmentTransaction7 = getFragmentManager().beginTransaction();
                PropertyTaxFragment propertyTaxFragment = new PropertyTaxFragment();
                // This tag is shared with the Water Meter branch, so a lookup by tag finds
                // whichever of the two is shown.
                fragmentTransaction7.replace(R.id.fragment_second, propertyTaxFragment, "com.test.dashboardd.details");
                fragmentTransaction7.addToBackStack(null);
                fragmentTransaction7.commit();
                break;
            case "Water Meter":
                Prefs.putString("SELECTED_ITEM", "Water Meter");

                FragmentTransaction fragmentTransaction9 = getFragmentManager().beginTransaction();
                WaterMeterFragment waterMeterFragment = new WaterMeterFragment();
                fragmentTransaction9.replace(R.id.fragment_second, waterMeterFragment, "com.test.dashboardd.details");
                fragmentTransaction9.addToBackStack(null);
                fragmentTransaction9.commit();
                break;

            case "Hospitals":
                Prefs.putString("SELECTED_ITEM", "Hospitals");
                FragmentTransaction fragmentTransaction10 = getFragmentManager().beginTransaction();
                InstitutionsFragment hospitalsFragment = new InstitutionsFragment();
                fragmentTransaction10.replace(R.id.fragment_second, hospitalsFragment);
                fragmentTransaction10.addToBackStack(null);
                fragmentTransaction10.commit();
                break;
            case "Shops":
                Prefs.putString("SELECTED_ITEM", "Shops");
                FragmentTransaction fragmentTransaction89 = getFragmentManager().beginTransaction();
                ShopsFragment shopsFragment = new ShopsFragment();
                fragmentTransaction89.replace(R.id.fragment_second, shopsFragment);
                fragmentTransaction89.addToBackStack(null);
                fragmentTransaction89.commit();
                break;
            case "About Faridabad":
                Prefs.putString("SELECTED_ITEM", "All services");
                Intent myIntent = new Intent(getActivity(), WebPageActivity.class);
                Bundle pdfBundle = new Bundle();
                pdfBundle.putString("CONTENT", "");
                pdfBundle.putBoolean("IS_URL", true);
                pdfBundle.putString("Title", text);
                pdfBundle.putBoolean("DOWNLOAD_PDF", true);
                myIntent.putExtras(pdfBundle);
                // Started through the activity, not the fragment, so the result for request 1010
                // goes to the activity's onActivityResult.
                getActivity().startActivityForResult(myIntent, 1010);
                break;

            case "Tenders":
                Prefs.putString("SELECTED_ITEM", "All services");
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                Bundle bundle20 = new Bundle();
                bundle20.putString("CONTENT", "http://bids.portal.example/");
                bundle20.putBoolean("IS_URL", true);
                bundle20.putString("Title", "Tenders");
                bundle20.putBoolean("DOWNLOAD_PDF", false);
                intent.putExtras(bundle20);
                getActivity().startActivityForResult(intent, 1010);
                break;
            case "Complaint":
                Prefs.putString("SELECTED_ITEM", "Complaint");
                FragmentTransaction fragmentTransaction23 = getFragmentManager().beginTransaction();
                ComplaintFragment complaintFragment = new ComplaintFragment();
                fragmentTransaction23.replace(R.id.fragment_second, complaintFragment);
                fragmentTransaction23.addToBackStack(null);
                fragmentTransaction23.commit();
                break;
            case "Feedback":
                Prefs.putString("SELECTED_ITEM", "Feedback");

                FragmentTransaction fragmentTransaction8 = getFragmentManager().beginTransaction();
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                fragmentTransaction8.replace(R.id.fragment_second, feedbackFragment);
                fragmentTransaction8.addToBackStack(null);
                fragmentTransaction8.commit();
                break;
            case "Grievance":
                Prefs.putString("SELECTED_ITEM", "Grievance");

                FragmentTransaction fragmentTransaction25 = getFragmentManager().beginTransaction();
                GrievanceFragment grievanceFragment = new GrievanceFragment();
                fragmentTransaction25.replace(R.id.fragment_second, grievanceFragment);
                fragmentTransaction25.addToBackStack(null);
                fragmentTransaction25.commit();
                break;
            case "All services":
                Prefs.putString("SELECTED_ITEM", "All services");

                FragmentTransaction fragmentTransaction22 = getFragmentManager().beginTransaction();
                AllServicesGridFragment listFragment = new AllServicesGridFragment();
                Bundle bundle2 = new Bundle();
                listFragment.setArguments(bundle2);
                fragmentTransaction22.replace(R.id.fragment_second, listFragment);
                fragmentTransaction22.addToBackStack(null);
                fragmentTransaction22.commit();
                break;
            case "Contact Us":
                Prefs.putString("SELECTED_ITEM", "About MCF");

                FragmentTransaction fragmentTransaction24 = getFragmentManager().beginTransaction();
                AboutGHMCFragment aboutGHMCFragment = new AboutGHMCFragment();
                fragmentTransaction24.replace(R.id.fragment_second, aboutGHMCFragment);
                // The only back-stack entry with a name, so it can be popped by name elsewhere.
                fragmentTransaction24.addToBackStack("About_GHMC");
                fragmentTransaction24.commit();

                break;
            default:

                Prefs.putString("SELECTED_ITEM", "All services");

                FragmentTransaction fragmentTransaction49 = getFragmentManager().beginTransaction();
                AllServicesGridFragment allServicesGridFragment = new AllServicesGridFragment();
                Bundle bundle29 = new Bundle();
                allServicesGridFragment.setArguments(bundle29);
                // Unknown labels fall back to a fresh grid with no back-stack entry, so Back does
                // not return to the screen it replaced.
                fragmentTransaction49.replace(R.id.fragment_second, allServicesGridFragment, "All_Services").disallowAddToBackStack();
                fragmentTransaction49.commit();
                break;


        }

        // Runs after every branch, including the ones that launch an activity.
        hideKeyboard();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Case-insensitive label check; an empty destination list returns false.
     */
    private boolean checkItemExists(List<Item> destList, Item passedItem) {

        for (int i = 0; i < destList.size(); i++) {

            if (destList.get(i).ItemString.equalsIgnoreCase(passedItem.ItemString)) {

                return true;
            }
        }

        return false;
    }


    private boolean removeItemToList(List<Item> l, Item it) {

        return l.remove(it);
    }

    /**
     * Always returns true, or throws IndexOutOfBoundsException when position is out of range, -1
     * included. Its result only gates the insert that follows.
     */
    private boolean removeItemToList(List<Item> l, int position) {

        l.remove(position);

        return true;
    }

    private boolean addItemToList(List<Item> l, Item it) {

        return l.add(it);
    }
}
