/*
 * Lists team members, or a single loading-tips row when there are none, with the tips state chosen
 * by status. setStatus empties the list and redraws it, while setData swaps in a new list without
 * notifying the view.
 */
package com.fenvelin.worker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Member;
import com.fenvelin.worker.holder.TeamItemViewHolder;

import fenvelin.toolkit.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ClientTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoadingTips.OnRetryListener {

  static final int type_item = 0;
  static final int type_loadtips = 2;
  public final static int status_loading = 0;
  public final static int status_done = 1;
  public final static int status_faild = 2;
  private List<Member> data = new ArrayList<>();
  int status = status_loading;

  public ClientTeamAdapter() {
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == type_item) {
      View convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.client_team_item, parent, false);
      viewHolder = new TeamItemViewHolder(convertView);
    } else if (viewType == type_loadtips) {
      LoadingTips loadingTips = new LoadingTips(parent.getContext());
      loadingTips.setLayoutParams(new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2pxInt(200)));
      loadingTips.setOnRetryListener(this);
      viewHolder = new RecyclerView.ViewHolder(loadingTips) {
      };
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    if (viewType == type_item) {
      TeamItemViewHolder itemHolder = (TeamItemViewHolder) holder;
      itemHolder.bind(data.get(position));
    } else if (viewType == type_loadtips) {
      LoadingTips loadingTips = (LoadingTips) holder.itemView;
      if (status == status_loading) {
        loadingTips.showProgress();
      } else if (status == status_done && data.isEmpty()) {
        // status_done with no members shows the empty message.
        loadingTips.showEmpty("暂未预订其他人");
      } else if (status == status_done && !data.isEmpty()) {
        loadingTips.hideAll();
      } else if (status == status_faild) {
        loadingTips.showRetry();
      }
    }
  }

  @Override
  public int getItemCount() {
    // Always at least one row, so the tips view appears when the list is empty.
    return Math.max(data.size(), 1);
  }

  @Override
  public int getItemViewType(int position) {
    // Every row is a member unless the list is empty, in which case the only row is the tips row.
    return data.isEmpty() ? type_loadtips : type_item;
  }

  /**
   * Clearing data makes getItemCount fall back to the single tips row, drawn in the new status.
   */
  public void setStatus(int status) {
    this.status = status;
    data.clear();
    notifyDataSetChanged();
  }

  /**
   * 设置其他团队数据
   */
  public void setData(List<Member> data) {
    // Keeps the caller's list itself rather than a copy, so later changes to that list, and
    // clear(), act on the caller's list. No notify is sent here.
    this.data = data;
  }

  public List<Member> getData() {
    return data;
  }

  @Override
  public void onRetry(LoadingTips tipsView) {

  }

  public void clear() {
    data.clear();
  }
}
