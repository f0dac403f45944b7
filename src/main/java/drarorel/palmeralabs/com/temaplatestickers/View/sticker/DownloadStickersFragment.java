/*
 * Asks PLApplication for the pack list once, on create, and shows each pack's appName when the
 * callback delivers it. packages keeps that same list, so a clicked position maps back to its
 * packageName.
 */
package drarorel.palmeralabs.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;

import java.util.ArrayList;

/**
 * Lists the names of the remote sticker packs that are not installed; choosing one opens its store
 * page.
 */
public class DownloadStickersFragment extends ListFragment {
    /**
     * Starts empty. Rows appear only once the callback sets the adapter from the list stored here,
     * so a clicked position always indexes this list.
     */
    private ArrayList<PacakageName> packages = new ArrayList<>();

    public static class PacakageName {
        public String packageName;
        public String appImage;
        public String appName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLApplication.getPackages(new PLApplication.loadData() {
            @Override
            public void loaded(ArrayList<PacakageName> listPackages) {
                // The callback can arrive after the fragment has been removed, when requireContext
                // would throw, so that result is dropped.
                if (!isAdded()) return;
                packages = listPackages;
                ArrayList<String> names = new ArrayList<>();
                for (PacakageName pack : listPackages) {
                    names.add(pack.appName);
                }
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages.get(position).packageName)));
    }
}
