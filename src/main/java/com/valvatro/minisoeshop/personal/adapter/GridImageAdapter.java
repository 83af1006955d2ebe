/*
 * Shows picked image files in a grid of at most MAX_COUNT cells, with an extra add cell at the end
 * while there is still room. Callers change the list through addImage and removeImage, and each
 * change refreshes the whole grid. Cells past the end of images become the add cell; the others
 * load their file through Glide and show a close button. All clicks go to one OnItemClickListener,
 * which each holder copies when it is created, so the listener has to be set before the grid first
 * lays out its cells.
 */
package com.valvatro.minisoeshop.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

/**
 * @describe:九宫格adapter
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageViewHolder> {

    /**
     * Files in display order. getImages returns this same list, so edits made through it do not
     * call notifyDataSetChanged and need a manual refresh.
     */
    public List<File> images = new ArrayList<>();

    public OnItemClickListener itemClickListener;

    /**
     * Upper bound on cells. With 3, the add cell shows for 0 to 2 images and disappears once there
     * are 3.
     */
    public int MAX_COUNT = 3;

    /**
     * Set in onCreateViewHolder from the parent. That call always runs before any
     * onBindViewHolder, which passes this context to Glide.
     */
    public Context context;

    /**
     * The caller keeps the count within MAX_COUNT. getItemCount caps cells at that value, so files
     * beyond it stay in images but get no cell.
     */
    public void addImage(File file) {
        images.add(file);
        notifyDataSetChanged();
    }

    public List<File> getImages() {
        return images;
    }


    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Only the position equal to images.size() can reach this branch. Holders are recycled
        // between image cells and the add cell, so each branch sets all three visibilities and
        // rebinds its click listener instead of relying on the previous state.
        if (position >= images.size()) {
            holder.closeButton.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.bindAddClickListener();
        } else {
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            // FileUtils turns the file path into a Uri first. The placeholder shows until the load
            // finishes.
            Glide.with(context)
                    .load(FileUtils.getFileUri(context,images.get(position).getPath()))
                    .placeholder(R.drawable.ic_default_pic)
                    .into(holder.imageView);
            holder.bindCloseClickListener();
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(com.valvatro.minisoeshop.R.layout.item_grid_image, null);
        // The listener is read now, not at bind time, so a later setOnItemClickListener reaches
        // only holders created after it.
        return new ImageViewHolder(view, itemClickListener);
    }

    /**
     * position comes from onCloseClick. It must be below images.size(), or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeImage(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    /**
     * With MAX_COUNT 3, two images give 3 cells with the add cell at position 2, and three images
     * give 3 cells with no add cell.
     */
    @Override
    public int getItemCount() {
        // one extra slot for the "add" button until the limit is reached
        return images.size() < MAX_COUNT ? images.size() + 1 : MAX_COUNT;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every cell holds the add button, the close button and the image. onBindViewHolder chooses
     * which of them are visible.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public RoundedImageView imageView;
        public ImageView addButton;
        public OnItemClickListener listener;

        public ImageViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            closeButton = itemView.findViewById(R.id.item_grid_close);
            imageView = itemView.findViewById(R.id.item_grid_image);
            addButton = itemView.findViewById(R.id.item_grid_add);
        }

        public void bindAddClickListener() {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }

        public void bindCloseClickListener() {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at click time, so the index matches images
                        // after earlier removals and refreshes. Clicks are ignored when no
                        // listener was set.
                        listener.onCloseClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * item点击接口
     */
    public interface OnItemClickListener {
        void onAddClick();

        void onCloseClick(int position);
    }
}
