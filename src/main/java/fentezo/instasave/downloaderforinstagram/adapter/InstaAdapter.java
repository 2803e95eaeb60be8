/*
 * Binds a list of InstaModel items to card rows in a RecyclerView. Each row shows a thumbnail and
 * a play icon for videos. Tapping a row opens InstaDetailsActivity with the item serialized to
 * JSON. Thumbnails are first requested from Picasso's cache only and are retried with network
 * access if that fails. notifyDataSetChange swaps in a copy of a new list and redraws all rows.
 */
package fentezo.instasave.downloaderforinstagram.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.activity.InstaDetailsActivity;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.utils.BundlesExtras;
import fentezo.instasave.downloaderforinstagram.utils.GeneralMethod;

public class InstaAdapter extends RecyclerView.Adapter<InstaAdapter.ViewHolder> {

    /**
     * May be null; getItemCount treats null as an empty list. The constructor keeps the caller's
     * list, while notifyDataSetChange keeps a copy.
     */
    private List<InstaModel> mLstInstaModel;

    private Context mContext;

    public InstaAdapter(Context context, List<InstaModel> lstInstaModel) {
        mLstInstaModel = lstInstaModel;
        mContext = context;
    }

    /**
     * Copies the list so later edits to the caller's list do not change what the adapter holds
     * without a refresh.
     */
    public void notifyDataSetChange(List<InstaModel> lstInstaModel) {
        mLstInstaModel = new ArrayList<>(lstInstaModel);
        notifyDataSetChanged();
    }

    @Override
    public InstaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cards, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Listeners are reattached on every bind and capture the position passed to that bind.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InstaDetailsActivity.class);
                // The key and the Gson format must match what InstaDetailsActivity
                // reads back.
                intent.putExtra(BundlesExtras.INSTA_MODEL, GeneralMethod.getGsonDefault().toJson(mLstInstaModel.get(position)));
                mContext.startActivity(intent);
            }
        });

        holder.lnlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // The play overlay shows only for video items and is set in both branches, because a
        // recycled row may have shown it before.
        if (mLstInstaModel.get(position).isVideo()) {
            holder.imgVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imgVideo.setVisibility(View.GONE);
        }

        // OFFLINE limits this first load to Picasso's caches. On a miss, for example a newly added
        // item, onError repeats the same load without that policy so the network may be used.
        Picasso.with(mContext)
                .load(mLstInstaModel.get(position).getLinkImage())
                .noFade()
                .fit()
                .centerInside()
                .tag(mContext)
                .placeholder(R.color.gray)
                .error(R.color.gray)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(mContext)
                                .load(mLstInstaModel.get(position).getLinkImage())
                                .noFade()
                                .fit()
                                .centerInside()
                                .tag(mContext)
                                .placeholder(R.color.gray)
                                .error(R.color.gray)
                                .into(holder.imageView);
                    }
                });


    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows instead of throwing.
        return mLstInstaModel != null ? mLstInstaModel.size() : 0;
    }

    /**
     * Looks up the three row views once per inflated row_cards layout, so binds do not search the
     * hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lnlRoot;
        public ImageView imageView;
        public ImageView imgVideo;

        public ViewHolder(View v) {
            super(v);
            lnlRoot = v.findViewById(R.id.lnlRoot);
            imageView = v.findViewById(R.id.imgItem);
            imgVideo = v.findViewById(R.id.imgVideo);
        }
    }
}
