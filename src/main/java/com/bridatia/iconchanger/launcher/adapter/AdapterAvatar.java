/*
 * Lists avatar images from the app's Avatar folder in a grid of tiles, with an add tile first.
 * arrAvatar starts with an empty string for the built-in default image, followed by the files
 * found in the folder. Adapter position 0 is the add tile, and position p shows arrAvatar[p-1]. A
 * tap sends null for the add tile, or otherwise the entry's path, to AvatarResult.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AdapterAvatar extends RecyclerView.Adapter<AdapterAvatar.Holder> {
    private final ArrayList<String> arrAvatar = new ArrayList<>();
    private final AvatarResult avatarResult;

    public AdapterAvatar(Context context, AvatarResult avatarResult) {
        this.avatarResult = avatarResult;
        loadData(context);
    }

    private void loadData(Context context) {
        if (arrAvatar.size() > 0) {
            arrAvatar.clear();
        }
        // If the folder is missing it is created and the list stays empty. Existing files are
        // added in the order listFiles returns them.
        String savePath = OtherUtils.getStore(context) + "/Avatar";
        File myDir = new File(savePath);
        if (!myDir.exists()) {
            myDir.mkdirs();
        } else {
            File[] allFile = myDir.listFiles();
            if (allFile != null && allFile.length > 0) {
                for (File fileAvatar : allFile) {
                    arrAvatar.add(fileAvatar.getPath());
                }
            }
        }
        // The empty entry at index 0 becomes adapter position 1 and is drawn from the asset image
        // rather than a file.
        arrAvatar.add(0, "");
    }

    public void onAddImage(String path) {
        arrAvatar.add(path);
        // The new path sits at index size-1, which is adapter position size because of the add
        // tile. For example, with 3 entries, adding one puts it at position 4 of 5.
        notifyItemInserted(arrAvatar.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == 0) {
            holder.im.setImageResource(R.drawable.ic_add_avatar);
        } else {
            // The empty entry is the default avatar. A tap on it passes "" rather than a file
            // path.
            if (arrAvatar.get(position - 1).isEmpty()) {
                Bitmap bitmap = OtherUtils.getBitmapFromAsset(holder.im.getContext(), "image/im_phone.png");
                holder.im.setImageBitmap(bitmap);
            } else {
                Glide.with(holder.im.getContext()).load(arrAvatar.get(position - 1)).into(holder.im);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrAvatar.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(View v) {
            super(v);
            im = v.findViewById(R.id.im_avatar);
            CardView cv = v.findViewById(R.id.cv);
            int pa = (int) v.getResources().getDimension(R.dimen.pa_rv);
            // Sizes each tile so that five tiles plus margins of pa on every side fill the screen
            // width. For example, width 1080 and pa 10 give 196, and 5 × (196 + 20) = 1080.
            int size = v.getResources().getDisplayMetrics().widthPixels / 5 - 2 * pa;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(pa, pa, pa, pa);
            cv.setLayoutParams(params);

            im.setOnClickListener(view -> {
                int pos = getLayoutPosition();
                if (pos == 0) {
                    avatarResult.onAvatar(null);
                } else {
                    avatarResult.onAvatar(arrAvatar.get(pos - 1));
                }
            });
        }
    }

    public interface AvatarResult {
        void onAvatar(String path);
    }
}
