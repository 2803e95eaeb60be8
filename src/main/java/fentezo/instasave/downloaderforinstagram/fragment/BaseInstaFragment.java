/*
 * Shows saved InstaModel records in a three-column grid, with an empty-state view when there are
 * none. onViewCreated builds the grid and then calls loadData, the hook subclasses override to
 * fill listData from Realm and call setupAdapter. The base loadData does nothing, so it leaves the
 * grid without an adapter. setupAdapter toggles the empty view and either creates the adapter or
 * passes the new list to the existing one.
 */
package fentezo.instasave.downloaderforinstagram.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.adapter.InstaAdapter;
import fentezo.instasave.downloaderforinstagram.customView.GridSpacingItemDecoration;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;

public class BaseInstaFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Filled by subclasses in loadData; null or empty shows the empty view.
     */
    protected List<InstaModel> listData;
    private InstaAdapter adapter;
    private FrameLayout lnlEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insta, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialView(view);
        loadData();
    }

    private void initialView(View view) {
        lnlEmpty = view.findViewById(R.id.lnlEmpty);
        mRecyclerView = view.findViewById(R.id.myRecycleView);
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 3);
        // The decoration's first argument matches the layout manager's column count of 3.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 50, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lLayout);
    }

    /**
     * Requires initialView to have run, since it uses lnlEmpty and mRecyclerView; call it only
     * after onViewCreated.
     */
    protected void setupAdapter() {

        if (listData != null && listData.size() > 0) {
            lnlEmpty.setVisibility(View.GONE);
        } else {
            lnlEmpty.setVisibility(View.VISIBLE);
        }

        // The adapter is created once for each view; later loads hand the new list to it.
        if (adapter == null || mRecyclerView.getAdapter() == null) {
            adapter = new InstaAdapter(getActivity(), listData);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChange(listData);
        }
    }

    /**
     * Hook called at the end of onViewCreated; overrides set listData and then call setupAdapter.
     */
    public void loadData() {

    }
}
