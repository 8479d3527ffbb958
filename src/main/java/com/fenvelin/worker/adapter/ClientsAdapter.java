/*
 * Abstract list of clients grouped under date titles, with an optional "load more" footer row
 * whose click goes to the subclass's onClick. Each ClientGroup adds one title row and one row per
 * client to listItems, while clients keeps a flat list used for counting. setData restarts the
 * list and addData appends a page. The footer appears only when type is 0 and the last page held
 * at least 10 clients.
 */
package com.fenvelin.worker.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelin.worker.R;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.ClientGroup;
import com.fenvelin.worker.holder.ClientsItemViewHolder;

import fenvelin.toolkit.DimenUtil;

import java.util.ArrayList;

public abstract class ClientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  static final int type_title = 0;
  static final int type_item = 1;
  static final int type_loading = 2;

  /**
   * Rows in display order. The footer is not stored here; getItemCount adds it.
   */
  ArrayList<ClientListData> listItems = new ArrayList<>();
  ArrayList<Client> clients = new ArrayList<>();

  public class ClientListDataTitle implements ClientListData {
    final String text;

    public ClientListDataTitle(String text) {
      this.text = text;
    }

    @Override
    public int getType() {
      return type_title;
    }
  }

  public class ClientListDataItem implements ClientListData {
    final Client data;

    public ClientListDataItem(Client data) {
      this.data = data;
    }

    @Override
    public int getType() {
      return type_item;
    }
  }

  public interface ClientListData {
    int getType();
  }

  /**
   * Whether a footer row follows listItems.
   */
  boolean showLoading = false;

  public ClientsAdapter() {
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      case type_item: {
        View convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.clients_item_info, parent, false);
        viewHolder = new ClientsItemViewHolder(convertView);
        break;
      }
      case type_title: {
        TextView textView = new TextView(parent.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimenUtil.dp2pxInt(10);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xffb2b2b2);
        viewHolder = new RecyclerView.ViewHolder(textView) {
        };
        break;
      }
      // The footer row: centred text that uses this adapter as its click listener.
      default: {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(0xff999999);
        textView.setText("点击加载更多");
        textView.setOnClickListener(this);
        textView.setPadding(0, DimenUtil.dp2pxInt(15), 0, DimenUtil.dp2pxInt(15));
        viewHolder = new RecyclerView.ViewHolder(textView) {
        };
        break;
      }
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    switch (type) {
      case type_title: {
        ClientListDataTitle title = (ClientListDataTitle) listItems.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(title.text);
        break;
      }
      case type_item: {
        ClientsItemViewHolder itemHolder = (ClientsItemViewHolder) holder;
        ClientListDataItem item = (ClientListDataItem) listItems.get(position);
        itemHolder.bind(item.data);
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public int getItemCount() {
    return listItems.size() + (showLoading ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    // The footer takes the last position only when showLoading is set. With 5 stored rows and
    // showLoading, position 5 is the footer and positions 0 to 4 come from listItems.
    return position == getItemCount() - 1 && showLoading ? type_loading : listItems.get(position).getType();
  }

  public void setData(ArrayList<ClientGroup> listItems) {
    this.listItems.clear();
    clients.clear();
    addData(listItems);
  }

  public void addData(ArrayList<ClientGroup> listItems) {
    // A null page hides the footer and leaves the rows unchanged.
    if (listItems == null) {
      showLoading = false;
      notifyDataSetChanged();
      return;
    }
    // Counts the clients in this page only, not the running total.
    int count = 0;
    for (int i = 0, size = listItems.size(); i < size; i++) {
      ClientGroup clientGroup = listItems.get(i);
      //解析title
      this.listItems.add(new ClientListDataTitle(clientGroup.getDate() + " • " + clientGroup.getClientTotal() + "个客户"));
      ArrayList<Client> clients = clientGroup.getClients();
      for (int j = 0; j < clients.size(); j++) {
        Client client = clients.get(j);
        this.clients.add(client);
        this.listItems.add(new ClientListDataItem(client));
        count++;
      }
    }
    // With type 0, a page of 12 clients keeps the footer and a page of 7 hides it. With any other
    // type the footer is hidden.
    showLoading = type == 0 ? count >= 10 : false;
    notifyDataSetChanged();
  }

  public int getClientSize() {
    return clients.size();
  }

  /**
   * Defaults to 1, so the footer stays off until setType(0) is called.
   */
  private int type = 1;

  public void setType(int type) {
    this.type = type;
  }

  private void processData(Client client) {
    String avatar = client.getAvatar();
    if (avatar != null) {
      client.setAvatar("http://image.example/" + avatar);
    }
  }

}
