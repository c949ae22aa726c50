/*
 * Shows a profile's game accounts as tiles and adds one extra "add" tile at the end. That tile
 * appears only when the profile belongs to the logged-in user and the list has fewer than maxCount
 * games. getItemCount, getItemViewType and isAddPosition work together so that the add tile always
 * sits at index games.size(). A tap on the add tile calls OnGameActionListener with type 0, and a
 * tap on a row calls OnItemClickListener if one was registered before the holders were created.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.GameAccount;
import com.galsario.galsario.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Project: galsario
 * Describe: 个人中心游戏grid
 */

public class GameImageAdapter extends RecyclerView.Adapter {
    private List<GameAccount> games = new ArrayList<>();
    /**
     * Maximum number of games before the add tile stops showing; defaults to 3.
     */
    private int maxCount = 3;
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;

    /**
     * Compared with UserManager.getUserId() to decide whether the add tile may appear.
     */
    private int ownerId = 0;
    private OnGameActionListener addListener;
    private LayoutInflater inflater;

    /**
     * listener is called without a null check when the add tile is tapped, so it must not be null.
     */
    public GameImageAdapter(Context context, int userId, OnGameActionListener listener) {
        inflater = LayoutInflater.from(context);
        ownerId = userId;
        addListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GameImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    @Override
    public int getItemCount() {
        // Example: with 2 games, maxCount 3 and the owner viewing, this gives 3 items and index 2
        // is the add tile; with 3 games, or for any other viewer, it gives games.size().
        return games.size() < maxCount && isOwner() ? games.size() + 1 : games.size();
    }

    private boolean isOwner() {
        return ownerId == UserManager.getUserId();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_ITEM;
    }

    public void setGames(List<GameAccount> games) {
        // Only the reference is replaced and no refresh is triggered here. A null list would make
        // getItemCount throw.
        this.games = games;
    }

    public GameImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.personal_game_image, parent, false);
        final GameImageHolder holder = new GameImageHolder(view);

        // The click handler is attached only if a listener exists when the holder is inflated, so
        // setItemClickListener must be called before the list is laid out.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items move.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }

    private boolean isAddPosition(int position) {
        // Both branches of the conditional give games.size(), so the only index that counts as the
        // add tile is the one just past the last game.
        return position == (games.size() == 0 ? 0 : games.size());
    }

    public void bindHolder(final GameImageHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.gameIcon.setImageResource(R.mipmap.per_pic_game_add);
            holder.container.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);

            holder.gameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 marks an add request, and the position is the add tile's current
                    // adapter position.
                    addListener.onGameAction(0, holder.getAdapterPosition());
                }
            });
        } else {
            // Stops binding a game tile when there are no games.
            if (games == null || games.size() <= 0) {
                return;
            }
            GameAccount game = games.get(position);
            holder.container.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.VISIBLE);
            if (game != null) {
                if (!TextUtils.isEmpty(game.g_id)) {
                    // Game ids map to icons, with ids "1" and "4" sharing the same image; an
                    // unknown or empty id leaves the icon unchanged.
                    if (game.g_id.equals("1")) {
                        holder.gameIcon.setImageResource(R.mipmap.per_pic_game_wzrr);
                    } else if (game.g_id.equals("2")) {
                        holder.gameIcon.setImageResource(R.mipmap.per_pic_game_lol);
                    } else if (game.g_id.equals("3")) {
                        holder.gameIcon.setImageResource(R.mipmap.per_pic_game_vainglory);
                    } else if (game.g_id.equals("4")) {
                        holder.gameIcon.setImageResource(R.mipmap.per_pic_game_wzrr);
                    }
                }
                holder.gameName.setText(game.ug_name);
                holder.segmentText.setText(game.ug_dan);
            }

        }
    }

    protected OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnGameActionListener {
        void onGameAction(int type, int position);
    }

    public class GameImageHolder extends RecyclerView.ViewHolder {
        ImageView gameIcon;
        TextView gameName;
        TextView segmentText;
        TextView tipText;
        LinearLayout container;

        public GameImageHolder(View view) {
            super(view);
            gameIcon = (ImageView) view.findViewById(R.id.iv_personal_game);
            container = (LinearLayout) view.findViewById(R.id.ll_person_game);
            gameName = (TextView) view.findViewById(R.id.tv_game_name);
            segmentText = (TextView) view.findViewById(R.id.tv_personal_game_segment);
            tipText = (TextView) view.findViewById(R.id.tv_tip);
        }
    }
}
