/*
 * Shows a ClientFragment below a back button that closes the activity. The "TeamTask" and "Client"
 * parcelables from the launching intent are passed to the fragment as its arguments.
 */
package com.fenvelin.worker.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvelin.worker.R;
import com.fenvelin.worker.SuperActivity;
import com.fenvelin.worker.data.bean.Client;
import com.fenvelin.worker.data.bean.TeamTask;
import com.fenvelin.worker.fragment.ClientFragment;

import fenvelin.viewkit.IconButton;

public class ClientActivity extends SuperActivity {

  @BindView(R.id.btn_back) IconButton btnBack;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_client);
    // bind must come after setContentView, because btnBack is looked up in that layout.
    ButterKnife.bind(this);
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // The fragment is only added on the first creation. If the activity is recreated, the restored
    // fragment is reused instead of a duplicate being added.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      Bundle bundle = new Bundle();
      TeamTask teamTask = intent.getParcelableExtra("TeamTask");
      Client client = intent.getParcelableExtra("Client");
      // Missing extras are left out, so the fragment may receive an empty bundle and has to cope
      // with either key being absent.
      if (teamTask != null) {
        bundle.putParcelable("TeamTask", teamTask);
      }
      if (client != null) {
        bundle.putParcelable("Client", client);
      }

      ClientFragment clientFragment = new ClientFragment();
      clientFragment.setArguments(bundle);
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      ft.add(R.id.fragment_contanier, clientFragment);
      ft.commit();
    }
  }
}
