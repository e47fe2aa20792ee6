/*
 * Shows a list of bitmaps in a RecyclerView, one zoomable SubsamplingScaleImageView per row. The
 * adapter keeps the list it is handed rather than a copy. updateBitmaps swaps that reference, and
 * clearBitmaps empties that same list, which the caller also sees; both trigger a full refresh.
 */
package com.cyvilix.mangawave.ui.admins;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyvilix.mangawave.R;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
    private List<Bitmap> previewBitmaps;
    private OnImageClickListener onImageClickListener;

    public interface OnImageClickListener {
        void onImageClick(int position, Bitmap bitmap);
    }

    public PreviewAdapter(List<Bitmap> previewBitmaps) {
        this.previewBitmaps = previewBitmaps;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_preview_image, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        // Guards against a null list and against a position past the end after the list shrinks.
        if (previewBitmaps != null && position < previewBitmaps.size()) {
            holder.bind(previewBitmaps.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return previewBitmaps != null ? previewBitmaps.size() : 0;
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {
        private SubsamplingScaleImageView imageView;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.previewImageView);
        }

        public void bind(Bitmap bitmap, int position) {
            // Set the bitmap to the image view
            imageView.setImage(ImageSource.bitmap(bitmap));

            // Size the image view to the bitmap's dimensions
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Layout sizes are in pixels, so a 1080 by 4000 bitmap gives a row 1080 px wide and
            // 4000 px tall, whatever the parent's width.
            params.width = bitmap.getWidth();
            params.height = bitmap.getHeight();
            imageView.setLayoutParams(params);

            // Fit the whole image inside the view at minimum scale
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            // Applies the minimum scale type now, so the whole bitmap is shown centred at its
            // fitted scale.
            imageView.resetScaleAndCenter(); // Reset scale and position
        }
    }


    public void updateBitmaps(List<Bitmap> newBitmaps) {
        this.previewBitmaps = newBitmaps;
        notifyDataSetChanged();
    }

    public void clearBitmaps() {
        if (previewBitmaps != null) {
            // Clears in place, so the caller's list empties too; with a null list nothing happens.
            previewBitmaps.clear();
            notifyDataSetChanged();
        }
    }

}
