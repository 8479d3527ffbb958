/*
 * Creates, edits, deletes or promotes one of the worker's services. onCreate reads three Intent
 * extras: the service to edit (absent for a new one), the worker's other services, and optional
 * preloaded service types. The ids of the other services go into limitServiceTypes so the type
 * list leaves them out. ajustEditable locks price and description when limitPriceFlag is set and
 * shows the group-buy figures instead, while getServiceTypesIfNeed loads types from the server and
 * falls back to a cached copy. Save validates input, converts the price to fen with text2Rmb and
 * posts add or update; each request ends with a toast, RESULT_OK and finish on success.
 */
package com.fenvelin.old.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Service;
import com.fenvelin.old.beans.ServiceTypeBean;
import com.fenvelin.old.util.AppPreference;
import com.fenvelin.old.util.JsonUtil;
import com.fenvelin.old.util.UserPreference;
import com.fenvelin.old.views.result.ListViewResult;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.StyledDialog;
import com.pritaria.widget.dialog.ChoiceDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditServiceActivity extends BaseActivity implements View.OnClickListener {

    protected View                      btnBack;

    /**
     * Types offered in the picker, filled from the Intent or by ajustServiceTypes and read by
     * getServiceDialog.
     */
    ArrayList<ServiceTypeBean>          serviceTyps  = new ArrayList<>();
    /**
     * Service ids the worker already has, excluding the one being edited; ajustServiceTypes
     * removes these from the loaded types.
     */
    List<String>                        limitServiceTypes = new ArrayList<>();
    /**
     * Type chosen for a new service; addService sends its id as serviceId, and validateInpute
     * blocks saving while it and service are both null.
     */
    ServiceTypeBean                     serviceType;
    Service                             service;

    /**
     * Built on first open and reused, so its list and preselected position are fixed at that
     * point.
     */
    ChoiceDialog<ServiceTypeBean>       serviceDialog;
    EditText                            editServicePrice;
    EditText                            editServiceDesc;

    TextView                            textServiceDescTextCount;
    View                                layoutSelectServiceType;
    TextView                            textEditTips;

    TextView                            textServiceType;
    CheckBox                            checkConfirm;
    View                                btnDelete, btnSave;
    Button                              btnPrimary; // 设为主推

    View                                tuanTitle, tuanContent;
    TextView                            textTuanCount;                          // 一共数量
    TextView                            textTuanPrice;                          // 单价
    TextView                            textTuanSelled;                         // 已售

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);

        bindViewById();
        btnBack = findViewById(R.id.btn_title_back);
        editServicePrice = (EditText) findViewById(R.id.edit_service_price);
        editServiceDesc = (EditText) findViewById(R.id.edit_service_desc);

        textServiceDescTextCount = (TextView) findViewById(R.id.text_service_desc_textcount);
        layoutSelectServiceType = findViewById(R.id.layout_select_service_type);
        textServiceType = (TextView) findViewById(R.id.text_service_type);
        textEditTips = (TextView) findViewById(R.id.text_edit_tips);

        // 团购
        textTuanPrice = (TextView) findViewById(R.id.text_tuan_price);
        textTuanCount = (TextView) findViewById(R.id.text_tuan_count);
        textTuanSelled = (TextView) findViewById(R.id.text_tuan_selled);

        btnDelete = findViewById(R.id.btn_title_delete);
        btnSave = findViewById(R.id.btn_save);
        btnPrimary = (Button) findViewById(R.id.btn_set_primary);
        checkConfirm = (CheckBox) findViewById(R.id.check_confirm);

        tuanTitle = findViewById(R.id.layout_tuan_title);
        tuanContent = findViewById(R.id.layout_tuan_content);
        btnBack.setOnClickListener(this);

        Intent intent = getIntent();
        // Null means a new service is being added; most branches below test this.
        service = intent.getParcelableExtra("SERVICE");
        ArrayList<Service> exists = intent.getParcelableArrayListExtra("EXITS_SERVICES");
        // When editing, the edited service's own id is skipped: with existing services A, B, C and
        // B being edited, the limit list is {A, C}.
        if(exists != null && !exists.isEmpty()) {
            for (Service s: exists) {
                if(service == null) {
                    limitServiceTypes.add(s.serviceId);
                } else {
                    if(!service.serviceId.equals(s.serviceId)) {
                        limitServiceTypes.add(s.serviceId);
                    }
                }
            }
        }
        
        // When this extra is present, serviceTyps is not empty, so getServiceTypesIfNeed sends no
        // request and ajustServiceTypes does not run for these types.
        ArrayList<ServiceTypeBean> serTyps = intent.getParcelableArrayListExtra("DATA_FLAG_SER_TYPES");
        if (serTyps != null) {
            serviceTyps.addAll(serTyps);
        }
        
        if (service != null) {
            setServiceInfo(service);
        } else {
            // A new service has nothing to promote, so the button is hidden but keeps its space.
            btnPrimary.setVisibility(View.INVISIBLE);
        }
        
        // Added after setServiceInfo, so the prefilled price and description do not pass through
        // these watchers and the description counter is not refreshed for them.
        editServicePrice.addTextChangedListener(onPriceChanged);
        editServiceDesc.addTextChangedListener(descChanged);
       
        ajustEditable();
        getServiceTypesIfNeed();
        
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnPrimary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) { //点击后退
            finish();
        } else if (id == R.id.btn_title_delete) { //点击删除
            if (service != null) {
                // Deletion is offered only for an existing service and needs the confirm button;
                // that button's listener dismisses the dialog before starting the request.
                new StyledDialog(v.getContext()).message("服务删除后不可撤销，您确定要删除该吗？").ok("删除").cancel("取消").cancelThenDismiss().ok(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteService(); // 1.删除服务
                    }
                }).show();
            }
        } else if (id == R.id.btn_save) {
            saveAction();
        } else if (id == R.id.text_edit_tuan) {
            forwardActivity(EditBulkActivity.class);
        } else if (id == R.id.btn_set_primary) {
            setPrimary();
        }
    }
    
    /**
     * Inputs are trimmed first; a new service is added and an existing one is updated, both only
     * after validateInpute passes.
     */
    private void saveAction() {
        // 1.获取服务价格, 获取服务描述
        String inputPrice = editServicePrice.getText().toString().trim();
        String inputDesc = editServiceDesc.getText().toString().trim();

        // 2..验证价格，服务描述, 是否同意商户承诺
        if (validateInpute(inputPrice, inputDesc)) {
            if (service == null) {
                addService(inputPrice, inputDesc); // 3.1添加服务
            } else {
                updateService(inputPrice, inputDesc); // 3.2更新服务
            }
        }
    }
    
    private void setPrimary() {
        if (service != null) {
            Map<String, String> data = new HashMap<>();
            data.put("token", getLoginToken());
            data.put("serviceId", service.serviceId);
            // The endpoint follows the current flag, so each press toggles: a primary service is
            // cancelled and any other is set.
            String url = service.primaryPriceFlag ? ServerSetting.url("https://open.api.example/worker/v1/service/primary/cancel.do") : ServerSetting.url("https://open.api.example/worker/v1/service/primary/set.do");
            getAquery().ajax(url, data, ViewResult.class, new JsonCallback<ViewResult>() {
                @Override
                public void callback(String url, ViewResult result, AjaxStatus status) {
                    if (result == null) {
                        showNetErrorDialog();
                    } else if (result.isOk()) {
                        Toast.makeText(context, "操作成功", 1).show();
                        // Mirrors the toggle locally before returning RESULT_OK and closing.
                        EditServiceActivity.this.service.primaryPriceFlag = !EditServiceActivity.this.service.primaryPriceFlag;
                        EditServiceActivity.this.btnPrimary.setText(EditServiceActivity.this.service.primaryPriceFlag ? "取消主推" : "设为主推");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showErrorDialog(result.getMessage());
                    }
                }
            }.progress(buildProgress()));
        }
    }

    private StyledDialog buildProgress() {
        // Not cancelable, so the user cannot dismiss it while a request runs; each request builds
        // a new one.
        return new StyledDialog(this).progress().cancelable(false);
    }

    /**
     * <pre>
     * 3.2更新服务
     * </pre>
     */
    private void updateService(String inputPrice, String inputDesc) {
        // 准备传参、发起请求
        Map<String, String> data = new HashMap<>();
        data.put("token", getLoginToken());
        data.put("workerId", BaseApp.getInstance().getWorkerId());
        // Price is sent in fen, e.g. "12.5" becomes 1250.
        data.put("price", String.valueOf(text2Rmb(inputPrice))); // 分
        data.put("description", inputDesc);
        // Update sends the edited service's own id; a type picked in the dialog is not part of
        // this request.
        data.put("serviceId", service.serviceId);

        getAquery().ajax(ServerSetting.url("https://open.api.example/worker/v1/service/update.do"), data, ViewResult.class, new JsonCallback<ViewResult>() {
            @Override
            public void callback(String url, ViewResult result, AjaxStatus status) {
                if (result == null) {
                    showNetErrorDialog();
                } else if (result.isOk()) {
                    Toast.makeText(context, "操作成功", 1).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result.getMessage());
                }
            }
        }.progress(buildProgress()));
    }

    /**
     * <pre>
     *  3.1添加服务
     * </pre>
     */
    private void addService(String inputPrice, String inputDesc) {
        // 准备传参、发起请求
        Map<String, String> data = new HashMap<>();
        data.put("token", getLoginToken());
        data.put("workerId", BaseApp.getInstance().getWorkerId());
        data.put("price", String.valueOf(text2Rmb(inputPrice))); // 分
        data.put("description", inputDesc);
        // serviceType is non-null here because validateInpute rejects a new service without a
        // type.
        data.put("serviceId", serviceType.getId());

        getAquery().ajax(ServerSetting.url("https://open.api.example/worker/v1/service/add.do"), data, ViewResult.class, new JsonCallback<ViewResult>() {
            @Override
            public void callback(String url, ViewResult result, AjaxStatus status) {
                if (result == null) {
                    showNetErrorDialog();
                } else if (result.isOk()) {
                    Toast.makeText(context, "操作成功", 1).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showErrorDialog(result.getMessage());
                }
            }
        }.progress(buildProgress()));
    }

    /**
     * Shifts the decimal point two places and truncates to a whole number of fen: "12.345" gives
     * 1234.5 and then 1234, and "0.009" gives 0. BigDecimal throws NumberFormatException on text
     * such as ".", which is why callers check for it first.
     */
    private long text2Rmb(String inputPrice) {
        BigDecimal in = new BigDecimal(inputPrice);
        BigDecimal unit = in.movePointRight(2);
        return unit.longValue(); // 分
    }

    /**
     * <pre>
     * 2..验证 
     * </pre>
     */
    private boolean validateInpute(String price, String desc) {
        // The type check applies only to a new service; an existing one keeps its type.
        if (service == null && serviceType == null) {
            Toast.makeText(this, "请选择服务类型", 1).show();
            return false;
        }
        
        // Rejects empty input and a lone "." before text2Rmb, which could not parse them.
        if (TextUtils.isEmpty(price) || ".".equals(price)) {
            Toast.makeText(this, "价格不正确", 1).show();
            editServicePrice.requestFocus();
            return false;
        }

        long val = text2Rmb(price);
        // Requires 1 to Integer.MAX_VALUE - 1 fen: "0.004" gives 0 and fails, and "21474836.47"
        // gives exactly 2147483647 and fails.
        if (val >= Integer.MAX_VALUE || val <= 0) {
            Toast.makeText(this, "价格不正确", 1).show();
            editServicePrice.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "请输入服务描述", 1).show();
            editServiceDesc.requestFocus();
            return false;
        }

        // The consent box must be ticked on every save, for add and update alike.
        if (!checkConfirm.isChecked()) {
            Toast.makeText(this, "请同意商户承诺", 1).show();
            return false;
        }

        return true;
    }

    /**
     * Keeps the price field within range and limited to two decimal places while the user types.
     */
    final TextWatcher onPriceChanged = new TextWatcher() {

        String text;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before each edit, used to restore it when the new value is too
            // large.
            text = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String price = s.toString().trim();
            if (TextUtils.isEmpty(price) || ".".equals(price)) {
                return;
            }
            
            // Input other than a lone "." is expected to parse; BigDecimal throws on anything
            // else.
            BigDecimal in = new BigDecimal(price);
            BigDecimal inRmb = in.movePointRight(2);
            long costPrice = inRmb.longValue();  // 分
            // For example, typing a digit that turns "2147483.64" into "21474836.47" reaches
            // 2147483647 fen, so the earlier text is put back with the cursor at its end.
            if (costPrice >= Integer.MAX_VALUE) {
                editServicePrice.setText(text);
                editServicePrice.setSelection(text.length());
            }
            
            // Cuts anything past two decimals: "3.145" has the point at index 1 and length 5 > 4,
            // so it becomes "3.14". The setText call runs this watcher again, and that pass finds
            // nothing to cut.
            int index = price.indexOf('.');
            if (index != -1 && price.length() > index + 3) {
                price = price.substring(0, index + 3);
                editServicePrice.setText(price);
                editServicePrice.setSelection(price.length());
            }
        }
    };

    final TextWatcher descChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputDesc = editServiceDesc.getText().toString().trim();
            // Counts the trimmed text, so " ab " shows "2/144".
            textServiceDescTextCount.setText(String.format("%d/144", inputDesc.length()));
        }
    };

    /**
     * Reached only through the confirm dialog, which onClick shows only when service is non-null;
     * shopId and serviceId both come from that service.
     */
    private void deleteService() {
        Map<String, String> data = new HashMap<>();
        data.put("token", getLoginToken());
        data.put("workerId", BaseApp.getInstance().getWorkerId());
        data.put("shopId", service.shopId);
        data.put("serviceId", service.serviceId);

        getAquery().ajax(ServerSetting.url("https://open.api.example/worker/v1/service/delete.do"), data, ViewResult.class, new JsonCallback<ViewResult>() {
            @Override
            public void callback(String url, ViewResult result, AjaxStatus status) {
                if (result == null) {
                    showNetErrorDialog();
                } else if (result.isOk()) {
                    Toast.makeText(EditServiceActivity.this, "操作成功", 1).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result.getMessage());
                }
            }

        }.progress(buildProgress()));
    }

    
    
    /**
     * An existing service with limitPriceFlag is the only case that locks the form. Price and
     * description are then disabled, save and the consent box are hidden, the tip is shown, the
     * type picker gets no listener, and the group-buy panel appears. The delete button depends
     * only on whether a service is being edited.
     */
    private void ajustEditable() {
        // 1.服务为空时, 不显示删除按钮
        
        // 2.服务不为空, 且价格被限制修改时, 服务内容不可修改，
        boolean editable = true;
        if (service != null && service.limitPriceFlag) {
            editable = false;
        }
        
        editServicePrice.setEnabled(editable);
        editServiceDesc.setEnabled(editable);
        textEditTips.setVisibility(editable ? View.GONE : View.VISIBLE);

        btnDelete.setVisibility(service != null ? View.VISIBLE : View.GONE);

        btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
        checkConfirm.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable) {
            layoutSelectServiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The picker opens only once types are loaded; while the request is pending,
                    // taps do nothing.
                    if (!serviceTyps.isEmpty()) {
                        getServiceDialog().show();
                    }
                }
            });
        }

        // isTuan is exactly !editable, so service is non-null inside the block below.
        boolean isTuan = !editable;
        tuanContent.setVisibility(isTuan ? View.VISIBLE : View.GONE);
        tuanTitle.setVisibility(isTuan ? View.VISIBLE : View.GONE);
        if (isTuan) {
            textTuanCount.setText(String.format("%s次", "" + service.allCount));
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
            // 10000 * 0.01
            textTuanPrice.setText(String.format("%s/场", nf.format(service.originalPrice * 0.01)));
            // Shows allCount minus useCount, e.g. 10 and 3 give "7次".
            textTuanSelled.setText(String.format("%s次", "" + (service.allCount - service.useCount)));
        }

    }

    private void setServiceInfo(Service service) {
        // "#0.##" drops trailing zeros: displayPrice 1250 shows "12.5", 1000 shows "10", and 5
        // shows "0.05".
        DecimalFormat df = new DecimalFormat("#0.##");
        editServicePrice.setText(String.format("%s", df.format(service.displayPrice * 0.01)));
        editServiceDesc.setText(service.serverMemo);
        textServiceType.setText(service.servceName);
        btnPrimary.setText(service.primaryPriceFlag ? "取消主推" : "设为主推");
    }

    /**
     * Gives the parsers a concrete class with the row type fixed, for both the network call and
     * the cached-JSON path.
     */
    class ServiceTypeResult extends ListViewResult<ServiceTypeBean> {}

    private void getServiceTypesIfNeed() {
        //1.如果缓存有数据，则返回

        if (serviceTyps.isEmpty()) {
            // Falls back to an empty workerId when none is stored.
            String workerId = UserPreference.getInstance(getApplication()).get("WORKER_ID", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("workerId", workerId);
            getAquery().ajax(
                    ServerSetting.url("https://open.api.example/worker/v1/service/types/get.do"),
                    params,
                    ServiceTypeResult.class,
                    new JsonCallback<ServiceTypeResult>() {

                        @Override
                        public void callback(String url, ServiceTypeResult response, AjaxStatus status) {
                            // On a null or failed response, uses the last saved SERVICE_TYPES
                            // JSON; with nothing saved, a non-cancelable dialog closes the
                            // activity when confirmed.
                            if (response == null || !response.isOk()) {
                                String jsonStr = AppPreference.getInstance(getApplication()).getPreference().getString("SERVICE_TYPES", null);
                                if (jsonStr == null) {
                                    new StyledDialog(EditServiceActivity.this).message("获取服务类型失败，请检查网络或重试").cancelable(false).confirm(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    ServiceTypeResult resp = JsonUtil.gsonParse(jsonStr, ServiceTypeResult.class);
                                    ajustServiceTypes(resp);
                                }
                            } else {
                                // The JSON is saved before ajustServiceTypes removes rows from the
                                // same list, so the cache holds the full unfiltered set.
                                AppPreference.getInstance(getApplication()).saveString("SERVICE_TYPES", JsonUtil.getGson().toJson(response));
                                ajustServiceTypes(response);
                            }
                        }

                    }.progress(findViewById(R.id.progressBar1)));
        }
    }

    /**
     * Walks backwards so remove(i) does not shift items not yet visited: with rows [A, B, C] and
     * limit {B}, i=2 keeps C, i=1 removes B, i=0 keeps A, leaving [A, C].
     */
    private void ajustServiceTypes(ServiceTypeResult response) {
        List<ServiceTypeBean> list  = response.getRows();
        int i = list.size() - 1;
        while(i >= 0) {
            ServiceTypeBean sbt = list.get(i);
            if(limitServiceTypes.contains(sbt.getId())) {
                list.remove(i);
            }
            i--;
        }
        serviceTyps.addAll(list);
        
        // Only a new service without a chosen type gets the first type as a default. If every type
        // was filtered out, a message is shown, serviceType stays null, and validateInpute blocks
        // saving.
        if(service == null && serviceType == null) {
            if(serviceTyps.isEmpty()) {
                textServiceType.setText("您已添加所有的服务");
            } else {
                serviceType = serviceTyps.get(0);
                textServiceType.setText(serviceType.getName());
            }
        }
    }

    /**
     * Preselection matches an edited service by its servceName and a new service by the chosen
     * type's id; if neither matches, it falls back to 0.
     */
    private ChoiceDialog<ServiceTypeBean> getServiceDialog() {
        if (serviceDialog == null) {
            int position = 0;
            for (int i = 0; i < serviceTyps.size(); i++) {
                ServiceTypeBean serviceType = serviceTyps.get(i);
                if (service != null && service.servceName.equals(serviceType.getName())) {
                    position = i;
                    break;
                } else if (this.serviceType != null && this.serviceType.getId().equals(serviceType.getId())) {
                    position = i;
                    break;
                }
            }

            serviceDialog = new ChoiceDialog<ServiceTypeBean>(this, R.style.dialog_style).singleChoice(serviceTyps, position).title("选择服务类型").confirm(new ChoiceDialog.OnConfirmListener<ServiceTypeBean>() {
                @Override
                public void onConfirm(DialogInterface dialog, List<ServiceTypeBean> selectes) {
                    dialog.dismiss();
                    // Single choice, so the first selected item is the chosen type; this also sets
                    // serviceType while editing, though updateService does not send it.
                    serviceType = selectes.get(0);
                    textServiceType.setText(serviceType.getName());
                }
            });
        }
        return serviceDialog;
    }
}
