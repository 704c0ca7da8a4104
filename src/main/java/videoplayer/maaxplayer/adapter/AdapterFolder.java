/*
 * Feeds a RecyclerView with one row per folder, showing the folder name and its video count, and
 * lets the user search folders by name. The constructor keeps the caller's list as the shown list
 * and copies its contents into a snapshot. filter then rebuilds the shown list in place from that
 * snapshot, so the caller's list object changes with every search. Tapping a row opens
 * ListActivity with the row position and finishes the current activity, showing an interstitial ad
 * first when the network is available. The menu icon shows the folder's name and path.
 */
package videoplayer.maaxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.Locale;

import videoplayer.maaxplayer.GlobalPr;
import videoplayer.maaxplayer.ListActivity;
import videoplayer.maaxplayer.R;

public class AdapterFolder extends RecyclerView.Adapter<AdapterFolder.ViewHolder> {

    /**
     * Unfiltered copy filled once in the constructor; filter reads it and never changes it, so
     * clearing a search restores every folder.
     */
    private ArrayList<FolderItem> arrayList = new ArrayList<>();
    /**
     * The list actually shown and counted; it is the same object the caller passed in, not a copy.
     */
    private ArrayList<FolderItem> mArrayList;
    private Context context;
    /**
     * One ad object per adapter, shared by every row; its unit id is set once here and each
     * network-backed tap loads a fresh request into it.
     */
    InterstitialAd mInterstitialAd;

    /**
     * These widget references are overwritten on every bind, so they only ever point at the row
     * bound most recently.
     */
    private LinearLayout cardView;
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView opmenu;



    /**
     * The context must be an Activity, because the row tap casts it to Activity to finish it.
     */
    public AdapterFolder(Context context, ArrayList<FolderItem> result) {
        this.context = context;
        mArrayList = result;
        arrayList.addAll(mArrayList);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(GlobalPr.full_screen_ad_id);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_layout, parent, false));
    }




    /**
     * The row work is posted to a Handler on the calling thread's looper, so it runs after this
     * method returns. The captured position may no longer fit the list by then, which is why the
     * bounds check below exists.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        new Handler().post(new Runnable() {

            @Override
            public void run() {

                //Holding widgets
                cardView = (LinearLayout) holder.itemView.findViewById(R.id.cardView);
                tvTitle = (TextView) holder.itemView.findViewById(R.id.tvVideoTitle);
                tvTime = (TextView) holder.itemView.findViewById(R.id.tvVideoTime);
                opmenu=(ImageView)holder.itemView.findViewById(R.id.opmenu);



                //Fetching data


                // A bind that filter made stale before it ran is skipped; the rebind fills the row.
                if (position >= mArrayList.size()) {
                    return;
                }
                FolderItem folder = mArrayList.get(position);
                tvTitle.setText(folder.getName());
                // Example: a folder holding 3 videos shows "3  Videos".
                tvTime.setText(folder.videoList.size()+"  Videos");


                //Setting Listeners
                cardView.setOnClickListener(new AdapterFolderCardClickListener());
                opmenu.setOnClickListener(new AdapterFolderMenuClickListener());
            }

            // Reads the shown list at click time with the position captured at bind time, so it
            // describes whatever folder now sits at that index.
            class AdapterFolderMenuClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    new LovelyInfoDialog(context)
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_info_outline_black_24dp)
                            .setTitle(R.string.info_title)
                            .setMessage("Folder Name :" + mArrayList.get(position).getName() + "\nFolder Path" +
                                    "   :" + mArrayList.get(position).getPath())
                            .show();
                }
            }

            class AdapterFolderCardClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Without network the list opens at once. With network it waits for the ad; a
                    // failed load and a closed ad both lead to the same ListActivity start, so the
                    // user gets through either way.
                    if (GlobalPr.isNetworkAvailable(context)) {

                        final AdRequest adRequest = new AdRequest.Builder().build();

                        // Set the adListener
                        mInterstitialAd.loadAd(adRequest);
                        // A listener set on the shared ad object replaces the one from any earlier
                        // tap, so only the latest tapped position is used when the ad finishes.
                        mInterstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                Intent mainIntent = new Intent(context, ListActivity.class);
                                mainIntent.putExtra("position", position);
                                context.startActivity(mainIntent);
                                ((Activity) context).finish();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Intent mainIntent = new Intent(context, ListActivity.class);
                                mainIntent.putExtra("position", position);
                                context.startActivity(mainIntent);
                                ((Activity) context).finish();
                            }

                            @Override
                            public void onAdLoaded() {
                                // Showing happens only after loading succeeds; closing the ad then
                                // triggers onAdClosed above.
                                mInterstitialAd.show();
                            }
                        });
                    } else {
                        Intent mainIntent = new Intent(context, ListActivity.class);
                        mainIntent.putExtra("position", position);
                        context.startActivity(mainIntent);
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Case-insensitive substring match on folder names in the default locale; an empty query
     * restores all folders in snapshot order. Example: the query "CAM" becomes "cam", which
     * matches folders named "Camera" and "mycam" but not "DCIM". The query must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(arrayList);
        } else {
            for (FolderItem folder : arrayList) {
                if (folder.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(folder);
                }
            }
        }
        // A full refresh is used because any number of rows may have appeared or vanished.
        notifyDataSetChanged();
    }


}
