/*
 * Feeds a RecyclerView with chat messages from the list passed to the constructor. Each message
 * uses one of two row layouts, chosen by its isFromCookinn flag. Rows of type 0 show a progress
 * bar while sending, then a sent or read icon. Binding the last row calls the load-more listener.
 * Callers append messages or swap in confirmed ones through add and makeItemReceived, which notify
 * the matching positions.
 */
package Adapters.DataModelAdapters;

import DataModels.ChatContent;

import Interfaces.OnLoadMoreListener;

import Managers.UserManager;

import Views.CircleImageView;
import Views.TextViewFont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import ir.welretec.getcooking.R;

import java.util.ArrayList;

public class ChatContentAdapter extends RecyclerView.Adapter<ChatContentAdapter.ViewHolder> {

    public ArrayList<ChatContent> mDataset;
    public OnLoadMoreListener loadMoreListener;
    public final Context context;

    public View emptyView;

    public ChatContentAdapter(Context context,ArrayList<ChatContent> mDataset) {
        this.context=context;

        this.mDataset=mDataset;

    }

    public void add(ChatContent chatContent){

        mDataset.add(chatContent);
        notifyItemInserted(mDataset.size()-1);
        handelEmptyView();

    }
    public void clear(){
        mDataset.clear();
        notifyDataSetChanged();
    }

    public void handelEmptyView() {

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    @Override
    public int getItemViewType(int position) {

        // isFromCookinn true maps to 1 (left layout) and anything else to 0 (right layout);
        // onCreateViewHolder and onBindViewHolder both branch on these two numbers.
        if (mDataset.get(position).isFromCookinn()) {
            return 1;
        } else
            return 0;
    }
    /**
     * Each row whose id equals last.id and is still marked isSending is replaced in place by
     * newItem and reported as a change, not an insert, so positions stay the same; rows with that
     * id that are no longer sending are left alone.
     */
    public void makeItemReceived(ChatContent last,ChatContent newItem){
        for (int i =0;i<mDataset.size();i++){
            if(mDataset.get(i).id==last.id&&mDataset.get(i).isSending){
                mDataset.remove(i);
                mDataset.add(i,newItem);
                notifyItemChanged(i);
            }
        }
    }
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnloadMoreRequest(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener=loadMoreListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Runs whenever position size()-1 is bound; with 20 items that is position 19.
        if (position==mDataset.size()-1&&loadMoreListener!=null){
            loadMoreListener.loadMore();
        }
        if (holder.viewType == 1) {
            ChatContent chatContent = mDataset.get(position);

            holder.message.setText(chatContent.message);
            holder.date.setText(chatContent.created_at_time);
        }
        if (holder.viewType == 0) {
            ChatContent chatContent = mDataset.get(position);

            holder.message.setText(chatContent.message);
            holder.date.setText(chatContent.created_at_time);
            // The profile picture comes from the user that UserManager hands to the callback, not
            // from the message itself.
            UserManager.getUser(context, user -> {
                holder.profileImage.setImageUrl(user.image_url);
            });
            // Every indicator's visibility is set on both branches, because a recycled holder
            // keeps whatever a previous message left visible.
            if(chatContent.isSending){
                holder.progress.setVisibility(View.VISIBLE);
                holder.sentIcon.setVisibility(View.GONE);
                holder.readIcon.setVisibility(View.GONE);
            }else {

                holder.progress.setVisibility(View.GONE);
                holder.sentIcon.setVisibility(View.GONE);
                holder.readIcon.setVisibility(View.GONE);
                // Only an is_read_cookin of exactly 1 shows the read icon; any other value shows
                // the sent icon.
                if(chatContent.is_read_cookin==1){
                    holder.readIcon.setVisibility(View.VISIBLE);

                }else {
                    holder.sentIcon.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        if (viewType == 1) {
            v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left, parent, false);
        }
        if (viewType == 0) {
            v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right, parent, false);
        }
        // The view type is stored in the holder so onBindViewHolder can pick its branch from the
        // holder alone.
        return new ViewHolder(v, viewType);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextViewFont message;

        public CircleImageView profileImage;

        public int viewType;
        public TextViewFont date;
        public ProgressBar progress;
        public ImageView sentIcon;
        public ImageView readIcon;

        /**
         * findViewById gives null for any id the inflated layout lacks, so a field is only usable
         * when that layout contains the view.
         */
        public ViewHolder(View root,int viewType) {
            super(root);

            image=root.findViewById(R.id.oivImage);
            message=root.findViewById(R.id.tvMessage);
            profileImage=root.findViewById(R.id.civProfile);
            date=root.findViewById(R.id.tvDate);
            progress=root.findViewById(R.id.pg);
            sentIcon=root.findViewById(R.id.ivSent);
            readIcon=root.findViewById(R.id.ivSentRead);

            this.viewType=viewType;
        }
    }

    public void add(ArrayList<ChatContent> items) {

       try{
           // The size before addAll becomes the first inserted position; with 5 existing and 3 new
           // items, positions 5 to 7 are reported.
           Integer position = getItemCount();
           mDataset.addAll(items);
           notifyItemRangeInserted(position, items.size());
       }catch (Exception e){
           e.printStackTrace();
       }

        handelEmptyView();
    }
}
