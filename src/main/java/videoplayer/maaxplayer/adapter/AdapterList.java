/*
 * Feeds a RecyclerView with one row per video of a single folder, showing its title, formatted
 * duration and a thumbnail loaded by media id, and supports the same kind of title search as the
 * folder list. Tapping a row starts PlayerActivity with the row position and the shown list in a
 * bundle. The menu icon opens a small dialog offering info or deletion. A confirmed delete asks
 * the media provider to remove the file, and only if the file is then gone does the entry leave
 * both the shown list and the snapshot. currentIndex selects the folder in MainActivity.folderList
 * whose video list a delete rebinds to.
 */
package videoplayer.maaxplayer.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import videoplayer.maaxplayer.MainActivity;
import videoplayer.maaxplayer.PlayerActivity;
import videoplayer.maaxplayer.R;
import videoplayer.maaxplayer.lazy.ImageLoader;

public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {

    /**
     * Unfiltered copy taken in the constructor; filter rebuilds the shown list from it, and a
     * successful delete removes from it too.
     */
    private ArrayList<Video> arrayList = new ArrayList<>();
    /**
     * The list shown and counted; it starts as the caller's own list object, so filtering changes
     * that list in place.
     */
    private ArrayList<Video> mArrayList;
    private Utilities utils = new Utilities();
    private Context context;
    ImageLoader imageLoader;
    /**
     * Position in MainActivity.folderList of the folder this adapter shows; only the delete path
     * reads it.
     */
    int currentIndex;


    private CardView cardView;
    private TextView tvTitle;
    private TextView tvTime;
    private FloatingActionButton fabLike;
    private ImageView ivImage;
    private ImageView opmenu;
/**
 * Set each time the option dialog opens, so they refer to the dialog opened last.
 */
RelativeLayout info,delete;

    public AdapterList(Context context, ArrayList<Video> result, int currentIndex) {
        this.context = context;
        this.currentIndex = currentIndex;
        mArrayList = result;
        imageLoader = new ImageLoader(context, 50, false);
        arrayList.addAll(mArrayList);

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false));
    }



    /**
     * Deferred through a posted Runnable like the folder adapter, so the position is checked
     * against the list size before it is used.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        new Handler().post(new Runnable() {

            @Override
            public void run() {

                //Holding widgets
                cardView = (CardView) holder.itemView.findViewById(R.id.cardView);
                tvTitle = (TextView) holder.itemView.findViewById(R.id.tvVideoTitle);
                tvTime = (TextView) holder.itemView.findViewById(R.id.tvVideoTime);
                fabLike = (FloatingActionButton) holder.itemView.findViewById(R.id.fabLike);
                ivImage = (ImageView) holder.itemView.findViewById(R.id.lvVideoImage);
                opmenu = (ImageView) holder.itemView.findViewById(R.id.opmenu);

                //Setting Custom FAB SIZE
                fabLike.setSize(FloatingActionButton.SIZE_MINI);

                //Fetching data
                if (position >= mArrayList.size()) {
                    return;
                }
                Video video = mArrayList.get(position);
                tvTitle.setText(video.getTitle());
                // Duration comes from MediaStore as a millisecond string; Long.parseLong throws
                // NumberFormatException if it is null or not numeric.
                tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(video.getDuration())));
                // The lookup can return null when the inflated layout has no view with this id, so
                // the thumbnail is then skipped.
                if (ivImage != null) {
                    imageLoader.DisplayImage(video.getId(),
                             ivImage);
                }

                //Setting Listeners
                cardView.setOnClickListener(new AdapterListCardClickListener());
                opmenu.setOnClickListener(new AdapterListMenuClickListener());
            }

            // Builds a title-less dialog from dialog_imageview and wires its two rows; the dialog
            // is shown before the listeners are attached, which still works because clicks arrive
            // later.
            class AdapterListMenuClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_imageview);
                    info=(RelativeLayout)dialog.findViewById(R.id.info);
                    delete=(RelativeLayout)dialog.findViewById(R.id.delete);
                    dialog.show();
                    info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new LovelyInfoDialog(context)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_black_24dp)
                                    .setTitle(R.string.info_title)
                                    .setMessage("Video Name :" + mArrayList.get(position).getTitle() + "\nVideo Path" +
                                            "   :" + mArrayList.get(position).getPath())
                                    .show();
                            dialog.dismiss();
                        }

                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The option dialog closes first, then a YES/NO confirmation decides
                            // whether anything is deleted.
                            dialog.dismiss();
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("Alert!!");
                            alert.setMessage("Are you sure to delete record");
                            alert.setPositiveButton("YES", new AdapterListDeleteClickListener());
                            alert.setNegativeButton("NO", new AdapterListCancelClickListener());
                            alert.show();
                        }

                        class AdapterListCancelClickListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                        class AdapterListDeleteClickListener implements DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file is deleted by the path read from the shown list at the
                                // captured position, before either list is touched.
                                boolean deleted = delete(context,new File(mArrayList.get(position).getPath()));
                                dialog.dismiss();
                                // The shown list is the folder's master list itself, so the
                                // removal also happens there; the snapshot loses it too, so
                                // clearing a search does not bring it back.
                                mArrayList = MainActivity.folderList.get(currentIndex).videoList;
                                // The entry leaves the lists only when delete returned true.
                                if (deleted) {
                                    // remove(position) returns the removed Video, and that same
                                    // object is then removed from the snapshot, which holds the
                                    // same Video objects.
                                    arrayList.remove(mArrayList.remove(position));
                                }
                                // The refresh runs even when the delete did not succeed, which
                                // just redraws the unchanged rows.
                                notifyDataSetChanged();
                            }
                        }
                    });

                }
            }

            class AdapterListCardClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // The action string and the extra keys "position", "BUNDLE" and "ARRAYLIST"
                    // must match what the receiving activity reads. Putting the list as
                    // Serializable needs every Video in it to be serializable.
                    Intent startPlayer = new Intent(context, PlayerActivity.class);
                    startPlayer.setAction("video_folder");
                    startPlayer.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    // The shown list, which the position indexes.
                    bundle.putSerializable("ARRAYLIST", mArrayList);
                    startPlayer.putExtra("BUNDLE", bundle);
                    context.startActivity(startPlayer);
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
     * Same matching rule as the folder search, but on video titles: lower-cased in the default
     * locale, substring test, and an empty query restores the whole snapshot. Example: the query
     * "Trip" matches "summer trip 2" and "TRIP". A null title makes this throw
     * NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(arrayList);
        } else {
            for (Video video : arrayList) {
                if (video.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(video);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the external MediaStore files-table row whose file-path column equals the file's
     * absolute path. If the file still exists afterwards, it tries once more. The method itself
     * never deletes the file; it reports success as the file no longer existing. Example: for
     * /sdcard/Movies/a.mp4, the selection is the path column "=?" with that one path as its
     * argument.
     */
    public boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[] {
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        // A file that never existed also yields true here, since only existence is checked.
        return !file.exists();
    }

}
