/*
 * Feeds a RecyclerView from a list of songs, inflating one horizontal-list row per song and
 * showing only the song's name in its title view. Row taps go through each view holder to the
 * single listener set on the adapter, which receives the tapped view and its adapter position.
 */
package com.cylenex.looktungmusic1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.looktungmusic1.R;
import com.cylenex.looktungmusic1.fragments.FragmentHome;
import com.cylenex.looktungmusic1.models.ItemSong;

import java.util.ArrayList;

public class AdapterItemNormal extends RecyclerView.Adapter<AdapterItemNormal.TrackViewHolder> {

    /**
     * Held by reference, not copied, so getTracks returns this same list and changes made by the
     * caller appear once the adapter is told to refresh.
     */
    private ArrayList<ItemSong> tracks;
    private Context context;
    /**
     * Shared by every holder. It stays null until setOnItemClickListener is called, and while it
     * is null, taps are ignored.
     */
    OnItemClickListener mItemClickListener;

    FragmentHome fragmentHome=null;

    public AdapterItemNormal(Context context, ArrayList<ItemSong> data) {
        this.context = context;
        this.tracks = data;
    }

    /**
     * fragmentHome is only stored here; the adapter never calls it.
     */
    public AdapterItemNormal(Context context, ArrayList<ItemSong> data,FragmentHome fragmentHome) {
        this.context = context;
        this.tracks = data;
        this.fragmentHome=fragmentHome;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_list_horizontal, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TrackViewHolder holder, int position) {
        ItemSong itemTrack = tracks.get(position);
        holder.tvTitle.setText(itemTrack.getName());
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        ImageView imgThumb;

        public TrackViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            // The selected state lets a marquee-ellipsized title scroll; whether it scrolls
            // depends on the row layout.
            tvTitle.setSelected(true);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or the data awaits a layout pass, and that -1 is passed on unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<ItemSong> getTracks() {
        return tracks;
    }

}
