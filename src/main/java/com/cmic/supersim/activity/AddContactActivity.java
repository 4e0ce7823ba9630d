/*
 * Builds the screen for creating or editing a contact, or for saving one read from a scanned
 * business card, and writes the result to the local contact tables, the group records and a helper
 * that adds or updates the contact from JSON. onCreate reads the intent and the stored contact
 * into fields, fills the phone and email lists behind two RecyclerView adapters, and restores the
 * visible fields. Child screens for phone type, group and camera photo report back through
 * onActivityResult, and an RxBus event can supply a head image path. accomplishInPut validates the
 * form and then takes the add path or the edit path, chosen by the title text. Both paths post
 * RxBus events and rename call records for the saved numbers; the edit path also drops numbers
 * removed since the screen opened.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.AddContractPhoneAdapter;
import com.cmic.supersim.adapter.AddEmailPhoneAdapter;
import com.cmic.supersim.bean.AddEmailTypeBean;
import com.cmic.supersim.bean.AddPhoneTypeBean;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.dialog.SelectPictureDialog;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.dial.DialFragment;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PingyingUtils;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.log.JLog;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新增联系人
 */
@NBSInstrumented
public class AddContactActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag, set to the fully qualified class name.
     */
    public static final String TAG = AddContactActivity.class.getName();
    private ImageView ivBack;
    private TextView finish;
    private ImageView selectImage;
    private LinearLayout add_phone_liner, add_email_liner;
    private RelativeLayout set_group_liner;
    private EditText beizhu_text;
    private EditText edit_name;
    private EditText edit_company;
    private EditText edit_position;
    private TextView fenzu_info;
    private RecyclerView rv_contract_list, rv_email_list;
    private AddContractPhoneAdapter adapter;
    private AddEmailPhoneAdapter emailAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Path of a newly picked head image, set by the camera result or by an RxBus event with flag
     * 8. A save writes it only when it is non-empty, so leaving the picture untouched keeps the
     * stored one.
     */
    String headImagePath;
    /**
     * Values read from the stored contact in getIntentData, which initView then copies into the
     * form. titleType selects the mode: "修改联系人" edits, other values add, and initView shows
     * "新增联系人" as the title when it is null.
     */
    private String contactId, name, headImage, company,
            position, note, titleType, groupTag;
    /**
     * Extras that say how the screen was opened: "vphone_add" and "h5_add" prefill one number.
     * oldGroupTag holds the group the contact was in before a new group was picked; it starts
     * empty, so no removal from an old group happens unless onActivityResult sets it.
     */
    private String addContactType, addContactNumber, addContactName, oldGroupTag = "";
    /**
     * groupId is the group stored on the contact. groupTag is the group the next save writes; it
     * starts as groupId and is replaced by each group pick. groupName is the name the picker last
     * returned, or the stored group's name.
     */
    private String saveOldType, groupId, groupNameValue, groupName;
    /**
     * Stored numbers and emails of the edited contact, as loaded from the database; these are not
     * the rows being edited.
     */
    private List<ContactsListNumberBean> contactNumbers;
    private List<ContactEmailBean> contactEmailBeans;
    /**
     * Card read from the KEY_SCAN_INFO extra; it is null unless the screen was opened for a
     * scanned card.
     */
    private ScanCardInfo mScanCardInfo;

    /**
     * Request code for AddContactSetGroupActivity, matched in onActivityResult.
     */
    int groupRequestCode = 10;
    /**
     * Copy of the phone rows taken at the end of getIntentData, before any edits. The edit save
     * compares it with list to find numbers the user deleted.
     */
    List<AddPhoneTypeBean> initialPhones = new ArrayList<>();

    /**
     * Scratch lists rebuilt from list and emaillist on every save; accomplishInPut clears both
     * before filling them.
     */
    List<ContactsListNumberBean> contactNumberList;
    private List<ContactEmailBean> emailBeans;
    private Gson gson;
    private TextView title;
    /**
     * Rows behind the phone and email adapters. Every add, delete and picker result changes these
     * lists and then notifies the matching adapter.
     */
    List<AddPhoneTypeBean> list;
    List<AddEmailTypeBean> emaillist;
    /**
     * Controller for the main contact records; getIntentData sets it, and both the lookup and the
     * save use it.
     */
    private MainContactListController contactListController;
    private MainContactBean contactBean;
    private View headerView;
    /**
     * Its result replaces the phone row at the position sent with the request.
     */
    int phoneRequestCode = 7;//编辑号码的请求码
    /**
     * Text of the tapped phone row's EditText, recorded when the type picker opens.
     */
    private String editedNumber;
    /**
     * Set once a save passes validation, so later taps on the finish button return at once instead
     * of writing the contact again.
     */
    private boolean saving = false;

    public NBSTraceUnit _nbs_trace;

    /**
     * 初始化StatusBar
     */
    private void initStatusBar() {
        // Window features must be requested before setContentView, which is why onCreate calls
        // this method first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // The status bar color APIs exist only from API 21, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= 21) {
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the status bar background, and
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置颜色
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }

    /**
     * 选择图片后RXBus回调
     */
    private void subscribeInterceptEvent() {
        // Subscribes this activity as the RxBus subscriber; onDestroy unregisters the same
        // subscriber.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent event) {
                int fragmentFlg = event.getFragmentFlg();
                // Only flag 8 carries a head image path; other flags posted on the bus are ignored
                // here.
                if (fragmentFlg == 8) {
                    headImagePath = event.getData();
                    // The image is circle-cropped, like the camera result in onActivityResult, and
                    // kept in headImagePath so the next save picks it up.
                    Glide.with(AddContactActivity.this).load(headImagePath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(selectImage);
                }
            }
        });
    }

    /**
     * 实例化资源ID
     */
    private void initView() {
        // Must run after getIntentData, which fills the fields copied into the form below. It must
        // also run before initAdapters, which sets adapters on the two RecyclerViews found here.
        ivBack = findViewById(R.id.ivBack);
        finish = findViewById(R.id.finish);
        title = findViewById(R.id.tvTitle);
        fenzu_info = findViewById(R.id.fenzu_info);
        selectImage = findViewById(R.id.select_image);
        add_phone_liner = findViewById(R.id.add_phone_liner);
        add_email_liner = findViewById(R.id.add_email_liner);
        set_group_liner = findViewById(R.id.set_group_liner);
        beizhu_text = findViewById(R.id.beizhu_text);
        edit_name = findViewById(R.id.edit_name);
        edit_company = findViewById(R.id.edit_company);
        edit_position = findViewById(R.id.edit_position);
        rv_contract_list = findViewById(R.id.rv_contract_list);
        rv_email_list = findViewById(R.id.rv_email_list);
        // Each list gets its own LinearLayoutManager; the field keeps only the last one created.
        rv_contract_list.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
        rv_email_list.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
        ivBack.setOnClickListener(this);
        finish.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        add_phone_liner.setOnClickListener(this);
        add_email_liner.setOnClickListener(this);
        set_group_liner.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //弹窗
        pictureDialog = new SelectPictureDialog(AddContactActivity.this);
        if (name != null) {
            edit_name.setText(name);
        }
        // The stored head image is shown without the circle crop that a newly picked image gets.
        if (headImage != null && headImage.length() > 0) {
            Glide.with(AddContactActivity.this).load(headImage).into(selectImage);
        }
        if (company != null && company.length() > 0) {
            edit_company.setText(company);
        }
        if (position != null && position.length() > 0) {
            edit_position.setText(position);
        }
        if (note != null && note.length() > 0) {
            beizhu_text.setText(note);
        }
        // Group names longer than 10 characters are cut to their first 10 characters followed by
        // "..."; for example, a 12-character name loses its last two characters. onActivityResult
        // applies the same rule to a newly picked group.
        if (groupNameValue != null && groupNameValue.length() > 0) {
            if (groupNameValue.length() > 10) {
                String str = groupNameValue.substring(0, 10);
                fenzu_info.setText(str + "...");
            } else {
                fenzu_info.setText(groupNameValue);
            }
        }
        // In edit mode getIntentData has already put the stored numbers into list, so they are
        // added here only for other titles. This keeps each stored number from appearing twice.
        if (!titleType.equals("修改联系人")) {
            if (contactNumbers != null && contactNumbers.size() > 0) {
                for (int i = 0; i < contactNumbers.size(); i++) {
                    AddPhoneTypeBean addPhoneTypeBean = new AddPhoneTypeBean();
                    addPhoneTypeBean.setNumber(contactNumbers.get(i).getNumber());
                    addPhoneTypeBean.setType(contactNumbers.get(i).getType());
                    list.add(addPhoneTypeBean);
                }
            }
        }
        // A number handed in by the caller becomes one row of type "2", but only when no stored
        // number filled the list first. The h5_add block below follows the same rule.
        if (addContactType != null && addContactType.equals("vphone_add")) {
            if (addContactNumber != null) {
                if (list.size() == 0) {
                    list.add(new AddPhoneTypeBean("2", addContactNumber));
                }
            }
        }
        if (addContactType != null && addContactType.equals("h5_add")) {
            if (addContactNumber != null) {
                if (list.size() == 0) {
                    list.add(new AddPhoneTypeBean("2", addContactNumber));
                }
            }
        }
        // Only the address is copied into each row; emailAdapter lets the user edit and delete
        // every row.
        if (contactEmailBeans != null && contactEmailBeans.size() > 0) {
            for (int i = 0; i < contactEmailBeans.size(); i++) {
                AddEmailTypeBean addEmailTypeBean = new AddEmailTypeBean();
                addEmailTypeBean.setEmailData(contactEmailBeans.get(i).getEmailAddress());
                emaillist.add(addEmailTypeBean);
            }
        }
        // The title text set here later decides in accomplishInPut whether the save adds or edits.
        if (titleType != null) {
            title.setText(titleType);
        } else {
            title.setText("新增联系人");
        }
        // A caller-supplied name fills the name field only when adding; when editing, the stored
        // name set above stays.
        if (titleType.equals("新增联系人") && addContactName != null) {
            edit_name.setText(addContactName);
        }
    }

    /**
     * 获取Intent传递的联系人信息
     */
    private void getIntentData() {
        // Both lists are cleared so the rows come only from the intent and the stored contact read
        // below.
        list.clear();
        emaillist.clear();
        // This Gson instance serves both save paths in accomplishInPut.
        gson = new Gson();
        contactListController = MainContactListController.getInstance(AddContactActivity.this);
        Intent intent = getIntent();
        // When contactId is present, the stored contact is loaded below. Without it the fields
        // stay null and the form opens blank, which is the add case.
        contactId = intent.getStringExtra("contactId");
        titleType = intent.getStringExtra("titleType");
        addContactType = intent.getStringExtra("add_contact_type");
        addContactNumber = intent.getStringExtra("add_contact_number");
        addContactName = intent.getStringExtra("add_contact_name");
        saveOldType = intent.getStringExtra("save_old_type");

        Log.i(TAG, "getIntentData: --新增或修改联系人接收的联系人id：" + contactId);
        if (contactId != null && contactId.length() > 0) {
            Log.i(TAG, "getIntentData: --新增或修改联系人接收的联系人id：根据ID查询对象");
            contactBean = contactListController.searchByContactIdWhere(contactId);
            if (contactBean != null) {
                contactEmailBeans = contactBean.getMContactEmailBean();
                name = contactBean.getName();
                headImage = contactBean.getHeadImg();
                contactNumbers = contactBean.getMContractListNumber();
                company = contactBean.getCompany();
                position = contactBean.getPosition();
                note = contactBean.getNote();
                groupId = contactBean.getGroup_id();

                /**
                 * 修改联系人分组id*/
                if (groupId != null) {
                    Log.i(TAG, "intentData: ---->编辑联系人分组ID：mGroup_id" + groupId);
                    // groupTag starts as the stored group, so a save without a new pick keeps the
                    // contact in that group. onActivityResult compares groupTag with groupId to
                    // tell whether any pick has happened yet.
                    groupTag = groupId;
                    ContactGroupController groupController = ContactGroupController.getInstance(AddContactActivity.this);
                    // The lookup goes by tag. When no group matches, groupNameValue stays null and
                    // the group row shows nothing.
                    ContactGroupBean bean = groupController.searchByCroupTagWhereList(groupId);
                    if (bean != null) {
                        groupNameValue = bean.getGroup_name();
                        Log.i(TAG, "intentData: --tag-->编辑联系人分组名称" + groupNameValue);
                        groupName = groupNameValue;
                    }
                } else {
                    Log.i(TAG, "intentData: ---->编辑联系人分组ID：mGroup_id == null ");
                }
            }
        }
        // Edit mode copies each stored number and its type into a row; initView fills rows for the
        // other modes.
        if (!TextUtils.isEmpty(titleType) && titleType.equals("修改联系人")) {
            if (contactNumbers != null && contactNumbers.size() > 0) {
                for (int i = 0; i < contactNumbers.size(); i++) {
                    Log.i(TAG, "intentData: ----->修改联系人！！！");
                    list.add(new AddPhoneTypeBean(contactNumbers.get(i).getType(), contactNumbers.get(i).getNumber()));
                }
            }
        }
        // save_old_type appends the caller's number as a new "住宅" row after the stored numbers,
        // and only when editing.
        if (saveOldType != null && saveOldType.equals("save_old_type")) {
            if (titleType.equals("修改联系人") && addContactNumber != null) {
                list.add(new AddPhoneTypeBean("住宅", addContactNumber));
            }
        }
        /**
         * 编辑联系人快照
         */
        if (list != null) {
            // The snapshot is taken after every row is loaded, so the appended save_old_type
            // number counts as initial. Deleting it later sends it down the removal path of the
            // edit save.
            initialPhones.addAll(list);
        }
    }

    /**
     * 弹出对话框添加图片
     */
    private void showPhotoDialog() {
        // Shows the dialog built in initView; each of the three choices dismisses it first.
        pictureDialog.show();
        pictureDialog.setClickListener(new SelectPictureDialog.ClickListenerInterface() {
            @Override
            public void onTakePhotoClick() {
                pictureDialog.dismiss();
                try {
                    // Opens the camera with compression on; the photo comes back to
                    // onActivityResult under request code 188.
                    PictureSelector.create(AddContactActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .isCompress(true)
                            .forResult(188);
                } catch (Exception e) {
                    Log.i(TAG, "paizhao: -----> exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectPictureClick() {
                pictureDialog.dismiss();
                //照相权限及读写存储权限
                int permissionCamera = ContextCompat.checkSelfPermission(AddContactActivity.this, Manifest.permission.CAMERA);
                int permissionRead = ContextCompat.checkSelfPermission(AddContactActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(AddContactActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // All three permissions must already be granted. None is requested here, so a
                // missing one only produces a toast.
                if (permissionCamera == PackageManager.PERMISSION_GRANTED
                        && permissionRead == PackageManager.PERMISSION_GRANTED
                        && permissionWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
                    //激活相册选择器
                    Intent intent = new Intent(AddContactActivity.this, OriginPictureSelectorActivity.class);
                    // Started with startActivity rather than for a result, so it never reaches
                    // onActivityResult.
                    AddContactActivity.this.startActivity(intent);
                } else {
                    ToastUtil.show(AddContactActivity.this, "您没有授予权限无法选择图片");
                }

            }

            @Override
            public void cancel() {
                pictureDialog.dismiss();
            }
        });
    }

    SelectPictureDialog pictureDialog;//图片选择

    /**
     * 回调
     * 1.回调请求码为 groupRequestCode 执行 groupName = data.getStringExtra("groupName"); 分组相关
     * 2.phoneRequestCode == requestCode && resultCode == -1
     * 3.选择图片后回调执行 selectList = PictureSelector.obtainMultipleResult(data);
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Group picker result: the name and tag come back as extras. Only RESULT_OK is handled, so
        // a cancelled pick keeps the previous group.
        if (requestCode == groupRequestCode && resultCode == RESULT_OK) {
            groupName = data.getStringExtra("groupName");
            String stringExtra = data.getStringExtra("groupTag");


            /**
             * 点击编辑联系人的组别传递的tag
             * */
            if (!TextUtils.isEmpty(groupTag) && TextUtils.equals(groupTag, groupId)) {
                // The tag the contact had before this pick is kept so the save can remove the
                // contact from its old group; later picks do not replace it with an unsaved tag.
                oldGroupTag = new String(groupTag);
            }

            /**
             * 获取修改组别的tag
             * */
            groupTag
                    = stringExtra;

            // An empty name hides the group row; a non-empty one is shown with the same
            // 10-character cut used in initView.
            if (groupName.length() > 0) {
                fenzu_info.setVisibility(View.VISIBLE);
                if (groupName != null && groupName.length() > 0) {
                    if (groupName.length() > 10) {
                        String str = groupName.substring(0, 10);
                        fenzu_info.setText(str + "...");
                    } else {
                        fenzu_info.setText(groupName);
                    }
                }
            } else {
                fenzu_info.setVisibility(View.GONE);
            }
            JLog.debug(TAG, "新增联系人 - 回调组名 ---》 onActivityResult: ---》" + groupName);
            JLog.debug(TAG, "新增联系人 - 回调组tag ---》 onActivityResult: ---》" + groupTag);
        }
        // Phone-type result: item_position is the row index sent by the child-click handler in
        // initAdapters, with 0 as the default. The row at that index is replaced with the returned
        // type and number.
        if (phoneRequestCode == requestCode && resultCode == RESULT_OK) {
            int num = data.getIntExtra("item_position", 0);
            String type1 = data.getStringExtra("item_type");
            String number = data.getStringExtra("item_number");
            JLog.debug(TAG, "回调过来新增联系人 ---》 onActivityResult: -type--》" + type1);
            list.set(num, new AddPhoneTypeBean(type1, number));
            adapter.notifyDataSetChanged();
            JLog.debug(TAG, "回调过来 ---》 onActivityResult: -position--》" + num);
        }
        /**
         * 选择图片
         */
        if (resultCode == RESULT_OK && requestCode == 188) {
            // Only the first selected item is used, and its compressed path is preferred when the
            // library compressed it.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.get(0).isCompressed()) {
                JLog.debug(TAG, "onActivityResult: --获取压缩路径-->");
                headImagePath = selectList.get(0).getCompressPath();
            } else {
                JLog.debug(TAG, "onActivityResult: --获取原始路径-->");
                headImagePath = selectList.get(0).getPath();
            }
            // Only a non-empty path is displayed; headImagePath keeps the value for the save in
            // either case.
            if (headImagePath != null && headImagePath.length() > 0) {
                Glide.with(AddContactActivity.this)
                        .load(headImagePath)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(selectImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every exit from this method must pair onClickEventEnter with onClickEventExit, which is
        // why the early return below calls it first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Card save button, made visible only by initScanCardInfo. There is no break, so a
            // valid card falls through to the same save as the finish button.
            case R.id.tv_finish:
                if (!isScanCardValid(mScanCardInfo)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            case R.id.finish:
                accomplishInPut();
                break;
            case R.id.select_image:
                showPhotoDialog();
                break;
            case R.id.add_phone_liner:
                // A new row starts as type "住宅" with no number, and the save refuses to run until
                // a number is typed.
                list.add(new AddPhoneTypeBean("住宅"));
                adapter.notifyDataSetChanged();
                break;
            case R.id.add_email_liner:
                // This button adds at most 5 email rows; a tap on a full list only shows a toast.
                if (emaillist.size() < 5) {
                    emaillist.add(new AddEmailTypeBean());
                    emailAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(AddContactActivity.this, "目前最多只允许添加5个邮箱");
                }
                break;
            case R.id.item_no_groups:
                ToastUtil.show(AddContactActivity.this, "跳转到未分组");
                break;
            case R.id.add_groups:
                ToastUtil.show(AddContactActivity.this, "跳转到添加分组");
                break;
            case R.id.set_group_liner:
                // The result arrives in onActivityResult under groupRequestCode.
                Intent groupIntent = new Intent(AddContactActivity.this, AddContactSetGroupActivity.class);
                startActivityForResult(groupIntent, groupRequestCode);
                break;
            case R.id.delete:
                ToastUtil.show(AddContactActivity.this, "删除按钮");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the end of
        // this method.
        NBSTraceEngine.startTracing(AddContactActivity.class.getName());
        super.onCreate(savedInstanceState);
        initStatusBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)//解决view被状态栏遮挡问题
                .statusBarColor(R.color.safe_new_title)
                .init();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定坚屏
        setContentView(R.layout.activity_add_contract);

        // The lists must exist before getIntentData, which clears and fills them. They must also
        // exist before initAdapters, which binds the adapters to these same instances.
        contactNumberList = new ArrayList<>();
        emailBeans = new ArrayList<>();
        list = new ArrayList<AddPhoneTypeBean>();
        emaillist = new ArrayList<AddEmailTypeBean>();
        // Order matters: intent data first, then the form, the bus subscription and the adapters,
        // with card data last. initScanCardInfo appends rows and notifies adapters that only
        // initAdapters creates.
        getIntentData();
        initView();
        subscribeInterceptEvent();
        initAdapters();
        initScanCardInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 完成逻辑
     */
    private void accomplishInPut() {
        // Guards against a second save from repeated taps. The flag is set only after validation,
        // so a failed check leaves the button usable.
        if (saving) {
            return;
        }

        List<String> list1 = new ArrayList<>();
        contactNumberList.clear();
        emailBeans.clear();
        list1.clear();
        //判断是否有写入通讯录权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(AddContactActivity.this, "没有授予权限无法新增联系人");
            return;
        }
        if (edit_name.getText().length() == 0) {
            ToastUtil.show(AddContactActivity.this, "请填写联系人姓名");
            return;
        }
        // A contact needs at least one phone row; an empty list stops the save.
        if (list.size() == 0) {
            ToastUtil.show(AddContactActivity.this, "请填写联系人号码");
            return;
        }
        //检查号码是否为空
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getNumber();
            if (s != null) {
                if (s.length() <= 0) {
                    ToastUtil.show(AddContactActivity.this, "请填写联系人号码");
                    return;
                }
            } else {
                ToastUtil.show(AddContactActivity.this, "请填写联系人号码");
                return;
            }
        }
        saving = true;
        adapter.notifyDataSetChanged();
        // Each row becomes a ContactsListNumberBean for the contact record, and its number also
        // goes into list1 for renaming call records.
        for (int i = 0; i < list.size(); i++) {
            //把本地刷新后的界面重新添加到集合
            JLog.debug(TAG, "本地刷新后的数据源: " + list);
            contactNumberList.add(new ContactsListNumberBean(list.get(i).getNumber(), list.get(i).getType()));
            list1.add("" + list.get(i).getNumber());
        }
        for (int i = 0; i < emaillist.size(); i++) {
            //把本地刷新后的界面重新添加到集合
            JLog.debug(TAG, "邮箱新增数据源: " + emaillist.get(i));
            // Each email is tagged with contactId exactly as the intent supplied it.
            emailBeans.add(new ContactEmailBean(contactId, emaillist.get(i).getEmailData()));
        }
        // The typed name is reused as the display name, the pinyin source, the group member name,
        // the phone-row name and the call-record name.
        String s = edit_name.getText().toString();
        // The title text picks the path. "新增联系人", or the card title "名片信息", adds a new contact;
        // any other title, such as "修改联系人", edits the contact loaded by contactId.
        if (title.getText().toString().equals("新增联系人") || title.getText().toString().equals("名片信息")) {
            MainContactBean mainContactBean = new MainContactBean();
            mainContactBean.setName(s);
            mainContactBean.setPinyins(PingyingUtils.getPingYin(s));
            if (headImagePath != null && headImagePath.length() > 0) {
                mainContactBean.setHeadImg(headImagePath);
            }
            mainContactBean.setMContractListNumber(contactNumberList);
            if (emailBeans != null && emailBeans.size() > 0) {
                mainContactBean.setMContactEmailBean(emailBeans);
            }
            // The JSON sent to addContactMethod carries the name, pinyin, head image, numbers and
            // emails. Note, company, position and group are set on the bean only after it returns,
            // so they reach only the local insert.
            String s1 = null;
            if (gson instanceof Gson) {
                s1 = NBSGsonInstrumentation.toJson(gson, mainContactBean);
            } else {
                s1 = gson.toJson(mainContactBean);
            }
            MainContactHelper mainContactHelper = MainContactHelper.getInstance();
            // A non-empty returned id means the contact was added. An empty or null id skips every
            // local write, event and the finish call below, which leaves the screen open.
            String id = mainContactHelper.addContactMethod(this, s1);
            if (id != null && id.length() > 0) {
                mainContactBean.setContact_id(id);
                if (headImagePath != null && headImagePath.length() > 0) {
                    mainContactBean.setHeadImg(headImagePath);
                }
                // The note is stored even when it is empty; company and position are stored only
                // when non-empty.
                mainContactBean.setNote(beizhu_text.getText().toString());
                String trim = edit_company.getText().toString();
                if (trim != null && trim.length() > 0) {
                    mainContactBean.setCompany(trim);
                }
                String trim2 = edit_position.getText().toString();
                if (trim2 != null && trim2.length() > 0) {
                    mainContactBean.setPosition(trim2);
                }
                JLog.debug(TAG, "accomplishInPut: ----->插入的数据源：" + mainContactBean);
                JLog.debug(TAG, "accomplishInPut: ----->插入分组tag：" + groupTag);
                // The group id is written only when a group name was picked or loaded.
                if (groupName != null && groupName.length() > 0) {
                    mainContactBean.setGroup_id(groupTag);
                }
                /**
                 * 插入新增分组联系人*/
                if (groupTag != null && groupTag.length() > 0) {
                    JLog.debug(TAG, "accomplishInPut: ---->新分组的这个tag 为：" + groupTag);
                    ContactGroupController groupController = ContactGroupController.getInstance(AddContactActivity.this);
                    ContactGroupBean bean = groupController.searchByCroupTagWhereList(groupTag);
                    if (bean != null) {
                        List<ContactsListNumberBean> mContractListNumber = bean.getMContractListNumber();
                        ContactsListNumberBean contactsListNumberBean = new ContactsListNumberBean();
                        contactsListNumberBean.setRelationContactID(id);
                        contactsListNumberBean.setName(s);
                        contactsListNumberBean.setType("1");
                        if (mContractListNumber != null) {
                            mContractListNumber.add(contactsListNumberBean);
                        } else {
                            mContractListNumber = new ArrayList<>();
                            mContractListNumber.add(contactsListNumberBean);
                        }
                        JLog.debug(TAG, "accomplishInPut: 新分组的数据源" + mContractListNumber);
                        bean.setId(bean.getId());
                        bean.setGroup_id(bean.getGroup_id());
                        bean.setGroup_name(bean.getGroup_name());
                        bean.setGroup_tag(bean.getGroup_tag());
                        bean.setMContractListNumber(mContractListNumber);
                        JLog.debug(TAG, "accomplishInPut: 新分组的联系人bean" + bean);
                        groupController.insertOrReplace(bean);
                    }
                } else {
                    JLog.debug(TAG, "accomplishInPut: ---mGroupNameTag---->为空");
                }
                // The contact record is inserted after the group update, keyed by the id returned
                // from addContactMethod.
                contactListController.insert(mainContactBean);
                ContactListController instance = ContactListController.getInstance(AddContactActivity.this);
                ArrayList<DbMainContactBean> beanArrayList = new ArrayList<>();
                // One row per phone number, keyed by a tag made of the id, name, number and type
                // code. For example, id "9", name "Ann", number "138" and type "手机" give
                // "9Ann1382". contactId replaces the id in the tag when the intent supplied one,
                // and a null type is stored as "住宅" with code "1".
                for (int i = 0; i < list.size(); i++) {

                    AddPhoneTypeBean addPhoneTypeBean = list.get(i);
                    DbMainContactBean dbMainContactBean = new DbMainContactBean();
                    dbMainContactBean.setContact_id(id);
                    dbMainContactBean.setPhone(addPhoneTypeBean.getNumber());
                    dbMainContactBean.setPhoneName(s);
                    dbMainContactBean.setPinyins(PingyingUtils.getPingYin(s));
                    String type = addPhoneTypeBean.getType();
                    if (type == null) {
                        dbMainContactBean.setPhoneType("住宅");
                        if (!TextUtils.isEmpty(contactId)) {
                            dbMainContactBean.setPhoneTag(contactId + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode("住宅"));
                        } else {
                            dbMainContactBean.setPhoneTag(id + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode("住宅"));
                        }
                    } else {
                        dbMainContactBean.setPhoneType(type);
                        if (!TextUtils.isEmpty(contactId)) {
                            dbMainContactBean.setPhoneTag(contactId + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode(type));
                        } else {
                            dbMainContactBean.setPhoneTag(id + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode(type));
                        }
                    }
                    beanArrayList.add(dbMainContactBean);
                }
                if (beanArrayList.size() > 0) {
                    // All phone rows are written in one transaction.
                    instance.insertOrReplaceInTx(beanArrayList);
                }
                beanArrayList.clear();

                // Posts flag 13 and flag 19 with the new id on RxBus. The call records for every
                // saved number then take the typed name.
                RxBus.getDefault().post(new InterceptEvent(13, 13));
                RxBus.getDefault().post(new InterceptEvent(19, id));
                CallRecordUtil.renamePhone(AddContactActivity.this, list1, s);
                ToastUtil.show(AddContactActivity.this, "新增联系人成功");
                JLog.debug(TAG, "accomplishInPut: ------>新增联系人后系统生成的ID" + id);
                finish();
            }
        } else {
            // Edit path: the contact record is written only when contactId is present, but the
            // group, event and rename steps below run either way.
            if (contactId != null) {
                // Reloaded from the database, then overwritten with the form values. Because
                // company and position are copied even when empty, clearing either field clears
                // the stored value.
                MainContactBean bean = contactListController.searchByContactIdWhere(contactId);
                if (bean != null) {
                    bean.setName(s);
                    bean.setPinyins(PingyingUtils.getPingYin(s));
                    if (headImagePath != null && headImagePath.length() > 0) {
                        bean.setHeadImg(headImagePath);
                    }
                    bean.setMContractListNumber(contactNumberList);
                    // The emails on screen replace the stored ones, so removing every email on
                    // screen clears them here; no email is stored as null, as the converter does.
                    if (emailBeans != null) {
                        bean.setMContactEmailBean(emailBeans.size() == 0 ? null : emailBeans);
                    }
                    bean.setNote(beizhu_text.getText().toString());
                    bean.setCompany(edit_company.getText().toString());
                    bean.setPosition(edit_position.getText().toString());
                    if (headImagePath != null && headImagePath.length() > 0) {
                        bean.setHeadImg(headImagePath);
                    }
                    // An empty groupTag leaves the stored group id unchanged.
                    if (groupTag != null && groupTag.length() > 0) {
                        bean.setGroup_id(groupTag);
                    }
                }
                JLog.debug(TAG, "accomplishInPut: 插表的数据--》：" + bean);
                // Saved locally first, then the same bean is sent as JSON to updateContacts.
                contactListController.insertOrReplace(bean);

                /**
                 * 更新联系人
                 */
                String contactJson;
                if (gson instanceof Gson) {
                    contactJson = NBSGsonInstrumentation.toJson(gson, bean);
                } else {
                    contactJson = gson.toJson(bean);
                }
                MainContactHelper.getInstance().updateContacts(AddContactActivity.this, contactJson);
            }

            // Group move: the old group loses this contact on a background thread while the new
            // group gains it on this thread.
            if (groupTag != null && groupTag.length() > 0) {
                JLog.debug(TAG, "accomplishInPut: ---->新分组的这个tag 为：" + groupTag);
                ContactGroupController instance = ContactGroupController.getInstance(AddContactActivity.this);
                ContactGroupBean bean = instance.searchByCroupTagWhereList(groupTag);
                //更新分组类型
                new Thread() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(oldGroupTag) && !TextUtils.equals(groupTag, oldGroupTag)) {
                            ContactGroupBean groupBean = instance.searchByCroupTagWhereList(oldGroupTag);
                            if (groupBean != null) {
                                List<ContactsListNumberBean> numberBeans = groupBean.getMContractListNumber();
                                if (numberBeans != null) {
                                    Iterator<ContactsListNumberBean> iterator = numberBeans.iterator();
                                    while (iterator.hasNext()) {
                                        ContactsListNumberBean bean = iterator.next();
                                        if (TextUtils.equals(bean.getRelationContactID(), contactId)) {
                                            iterator.remove();
                                        }
                                    }
                                    if (numberBeans.size() == 0) {
                                        groupBean.setMContractListNumber(null);
                                    } else {
                                        groupBean.setMContractListNumber(numberBeans);
                                    }
                                    instance.update(groupBean);
                                }
                            }
                        }
                    }
                }.start();
                // An existing entry for this contact is replaced in place and keeps its index;
                // otherwise the entry is appended. For example, members [A, C, B], where C is this
                // contact, become [A, C', B]. A group without a list gets a new one.
                if (bean != null) {
                    List<ContactsListNumberBean> mContractListNumber = bean.getMContractListNumber();
                    ContactsListNumberBean contactsListNumberBean = new ContactsListNumberBean();
                    contactsListNumberBean.setRelationContactID(contactId);
                    contactsListNumberBean.setName(s);
                    contactsListNumberBean.setType("1");
                    if (mContractListNumber != null) {
                        boolean needAdd = true;
                        for (int i = 0; i < mContractListNumber.size(); i++) {
                            if (mContractListNumber.get(i).getRelationContactID().equals(contactId)) {
                                /**
                                 * 如果已存在则删除列表中的
                                 */
                                mContractListNumber.remove(i);
                                //再添加下面一条
                                mContractListNumber.add(i, contactsListNumberBean);
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd) {
                            mContractListNumber.add(contactsListNumberBean);
                            JLog.debug(TAG, "needAdd:" + mContractListNumber);
                        }
                    } else {
                        mContractListNumber = new ArrayList<>();
                        mContractListNumber.add(contactsListNumberBean);
                    }
                    JLog.debug(TAG, "accomplishInPut: 新分组的数据源" + mContractListNumber);
                    bean.setId(bean.getId());
                    bean.setGroup_id(bean.getGroup_id());
                    bean.setGroup_name(bean.getGroup_name());
                    bean.setGroup_tag(bean.getGroup_tag());
                    bean.setMContractListNumber(mContractListNumber);
                    JLog.debug(TAG, "accomplishInPut: 新分组的联系人bean" + bean);
                    instance.insertOrReplace(bean);
                }
            } else {
                JLog.debug(TAG, "accomplishInPut: ---->为空");
            }

            // Phone rows for contactId are deleted first and then written one by one from list, so
            // a row removed on screen does not remain in this table.
            ContactListController instance = ContactListController.getInstance(AddContactActivity.this);
            if (contactId != null) {
                instance.delete(contactId);
                for (int i = 0; i < list.size(); i++) {
                    AddPhoneTypeBean addPhoneTypeBean = list.get(i);
                    DbMainContactBean dbMainContactBean = new DbMainContactBean();
                    dbMainContactBean.setContact_id(contactId);
                    dbMainContactBean.setPhone(addPhoneTypeBean.getNumber());
                    dbMainContactBean.setPhoneName(s);
                    dbMainContactBean.setPinyins(PingyingUtils.getPingYin(s));
                    String type = addPhoneTypeBean.getType();
                    if (type == null) {
                        dbMainContactBean.setPhoneType("住宅");
                        dbMainContactBean.setPhoneTag(contactId + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode("住宅"));
                    } else {
                        dbMainContactBean.setPhoneType(type);
                        dbMainContactBean.setPhoneTag(contactId + s + addPhoneTypeBean.getNumber() + getPhoneTypeCode(type));
                    }
                    instance.insertOrReplace(dbMainContactBean);
                }
            }
            // For vphone_add the caller receives ContactInfoActivity.finishResultCode, and flags
            // 13 and 14 carry contactId. Otherwise both flags carry their own numbers.
            if (!TextUtils.isEmpty(addContactType) && TextUtils.equals(addContactType, "vphone_add")) {
                setResult(ContactInfoActivity.finishResultCode);
                RxBus.getDefault().post(new InterceptEvent(13, contactId));
                RxBus.getDefault().post(new InterceptEvent(14, contactId));
            } else {
                RxBus.getDefault().post(new InterceptEvent(13, 13));
                RxBus.getDefault().post(new InterceptEvent(14, 14));
            }
            /**
             * 更新联系人ID
             * */
            RxBus.getDefault().post(new InterceptEvent(21, contactId));
            /**
             * 修改电话号码刷新本地和通话记录的名称
             * */
            ArrayList<String> removePhones = new ArrayList<>();
            // Numbers present at load but gone from the form are found by exact text match; for
            // example, initial [111, 222] and rows [222, 333] give [111]. Those numbers lose their
            // name in call records, their rows are deleted, and DialFragment.contactsEdited is
            // set. This step runs only when both lists are non-empty.
            if (initialPhones != null && initialPhones.size() > 0 && list != null && list.size() > 0) {
                for (int i = 0; i < initialPhones.size(); i++) {
                    String phoneNumber = initialPhones.get(i).getNumber();
                    boolean needRemove = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (TextUtils.equals(list.get(j).getNumber(), phoneNumber)) {
                            needRemove = false;
                            break;
                        }
                    }
                    if (needRemove) {
                        removePhones.add(phoneNumber);
                    }
                }
                CallRecordUtil.renamePhone(AddContactActivity.this, removePhones, null);
                ContactListController.getInstance(AddContactActivity.this).deleteByPhoneNum(removePhones);
                DialFragment.contactsEdited = true;
            }
            // Every number still on the form gets the current name in call records, after the
            // removed numbers were cleared.
            CallRecordUtil.renamePhone(AddContactActivity.this, list1, s);
            finish();
        }
        //向RN通知通讯录发生了变化
        ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
    }

    /**
     * 修改联系人删除头部传输点击监听
     */
    private View.OnClickListener createHeaderRemoveListener() {
        // Returns a listener that removes the clicked view itself from the phone adapter's
        // headers.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JLog.debug(TAG, "onClick: ");
                adapter.removeHeaderView(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    /**
     * 联系人添加电话
     */
    private void initAdapters() {
        // Both adapters wrap the field lists directly, so later changes to list and emaillist
        // appear after a notify call.
        adapter = new AddContractPhoneAdapter(R.layout.item_new_contract_phone, list);
        emailAdapter = new AddEmailPhoneAdapter(R.layout.item_new_contract_email, emaillist);
        // The email header view is built with a delete listener that removes that view from the
        // phone adapter's headers.
        headerView = createHeaderView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JLog.debug(TAG, "onClick: ---->删除按钮被点击");
                adapter.removeHeaderView(headerView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rv_contract_list.setAdapter(adapter);
        rv_email_list.setAdapter(emailAdapter);
        emailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.delete_email) {
                    // Deleting an email drops its row by adapter position.
                    emaillist.remove(position);
                    emailAdapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    // Tapping a row's number or type opens SelectPhoneActivity with the row index
                    // and that row's stored number, and onActivityResult replaces the row with the
                    // result.
                    case R.id.type_number:
                    case R.id.type_style:
                        JLog.debug(TAG, "onItemChildClick: -------------->获取点击数据源List");
                        for (int i = 0; i < list.size(); i++) {
                            JLog.debug(TAG, "本地刷新后的数据源: " + list);
                        }
                        // The typed text is read from the adapter's EditText list at the same
                        // position into editedNumber, while the number sent to the picker comes
                        // from list.
                        List<EditText> editTextList = AddContactActivity.this.adapter.getEditTextList();
                        EditText editText = editTextList.get(position);
                        editedNumber = editText.getText().toString();
                        AddPhoneTypeBean addPhoneTypeBean1 = list.get(position);
                        String number = addPhoneTypeBean1.getNumber();
                        JLog.debug(TAG, "onItemChildClick: ---->当前position对应的number：" + editedNumber);
                        JLog.debug(TAG, "onItemChildClick: --本地集合-->当前position对应的number：" + number);
                        Intent selectIntent = new Intent(AddContactActivity.this, SelectPhoneActivity.class);
                        selectIntent.putExtra("item_position", position);
                        selectIntent.putExtra("item_number", number);
                        startActivityForResult(selectIntent, phoneRequestCode);
                        break;
                    case R.id.delete_number:
                        // Removes the row by position; in an edit save, a number removed this way
                        // counts as deleted if it was in initialPhones.
                        list.remove(position);
                        AddContactActivity.this.adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 将联系人从所在分组中移除
     */
    void removeContactFromGroup(String id) {
        // A null id does nothing.
        if (id == null) {
            return;
        }
        MainContactListController instance = MainContactListController.getInstance(AddContactActivity.this);
        ContactGroupController groupController = ContactGroupController.getInstance(AddContactActivity.this);
        // Looks up the contact by the contactId field and rebuilds the member list of its stored
        // group. Only entries with a non-null relation ID that differs from id are kept, so null
        // entries are dropped as well. The group is then written back with insertOrReplace.
        MainContactBean mainContactBean = instance.searchByContactIdWhere(contactId);
        List<ContactsListNumberBean> contactsListNumberBeans = new ArrayList<>();
        contactsListNumberBeans.clear();
        if (mainContactBean != null) {
            String group_id = mainContactBean.getGroup_id();
            if (group_id != null) {
                ContactGroupBean groupBean = groupController.searchByCroupTagWhereList(group_id);
                if (groupBean != null) {
                    List<ContactsListNumberBean> mContractListNumber = groupBean.getMContractListNumber();
                    if (mContractListNumber != null) {
                        for (int i = 0; i < mContractListNumber.size(); i++) {
                            ContactsListNumberBean listNumberBean = mContractListNumber.get(i);
                            if (listNumberBean != null) {
                                String relationContactID = listNumberBean.getRelationContactID();
                                if (relationContactID != null) {
                                    if (!id.equals(relationContactID)) {
                                        contactsListNumberBeans.add(listNumberBean);
                                    }
                                }
                            }
                        }

                        groupBean.setGroup_tag(groupBean.getGroup_tag());
                        groupBean.setGroup_remark(groupBean.getGroup_remark());
                        groupBean.setGroup_name(groupBean.getGroup_name());
                        groupBean.setGroup_id(groupBean.getGroup_id());
                        groupBean.setMContractListNumber(contactsListNumberBeans);
                        groupController.insertOrReplace(groupBean);
                    }
                }
            }
        }
    }

    /**
     * 添加headerView
     */
    private View createHeaderView(View.OnClickListener listener) {
        // Inflated against the email list's parent without being attached. The delete icon gets
        // the given listener, and the text field is switched to email input.
        View header = getLayoutInflater().inflate(R.layout.item_add_head_email, (ViewGroup) rv_email_list.getParent(), false);
        ImageView deleteImage = header.findViewById(R.id.delete_email);
        EditText editText = header.findViewById(R.id.edit_email);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        deleteImage.setOnClickListener(listener);
        return header;
    }

    /**
     * 返回联系人电话类型编码
     */
    public String getPhoneTypeCode(String type) {
        // Maps a type, given either as a code or as its label, to the code used in phone tags; for
        // example, "工作" and "3" both give "3". Unknown labels, including "住宅", fall to "1", the
        // same as "学校". A switch on a String needs a non-null value, so both save loops replace a
        // null type with "住宅" first.
        String typeCode = "";
        switch (type) {
            case "1":
            case "学校":
                typeCode = "1";
                break;
            case "2":
            case "手机":
                typeCode = "2";
                break;
            case "3":
            case "工作":
                typeCode = "3";
                break;
            case "4":
            case "传真":
                typeCode = "4";
                break;
            case "12":
            case "主要":
                typeCode = "12";
                break;
            case "7":
            case "其他":
                typeCode = "7";
                break;
            default:
                typeCode = "1";
                break;
        }
        return typeCode;
    }

    /**
     * 检查新增联系人信息是否有效
     */
    private boolean isScanCardValid(ScanCardInfo scanCardInfo) {

        // Without a card there is no save and no toast.
        if (scanCardInfo == null) {
            return false;
        }
        //判断是否有写入通讯录权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(AddContactActivity.this, "没有授予权限无法新增联系人");
            return false;
        }
        List<PhoneTypeBean> phoneTypeBeanList = scanCardInfo.getPhoneArray();
        // The card is refused with a toast if any of its numbers already resolves to a stored
        // contact name.
        for (PhoneTypeBean bean : phoneTypeBeanList) {
            String contectName = ContactListController.getInstance(AddContactActivity.this)
                    .byPhoneGetContactName(bean.getPhone());
            if (!TextUtils.isEmpty(contectName)) {
                ToastUtil.show(AddContactActivity.this, "联系人已存在!");
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化名片信息
     */
    private void initScanCardInfo() {
        // Runs last in onCreate, after the adapters exist, because it appends rows and notifies
        // them.
        mScanCardInfo = (ScanCardInfo) getIntent().getSerializableExtra("KEY_SCAN_INFO");
        if (null != mScanCardInfo) {
            MLogUtil.printLong("名片信息：" + GsonUtil.toJson(mScanCardInfo));
            ((TextView) findViewById(R.id.tvTitle)).setText("名片信息");
            // The regular finish button is hidden, so the only save goes through tv_finish and
            // isScanCardValid, and the "名片信息" title set above then sends it down the add path.
            findViewById(R.id.finish).setVisibility(View.GONE);
            findViewById(R.id.tv_finish).setVisibility(View.VISIBLE);
            edit_name.setText(mScanCardInfo.getName());
            edit_company.setText(mScanCardInfo.getCompanyName());
            edit_position.setText(mScanCardInfo.getJobTitleStr());
            List<PhoneTypeBean> phoneArray = mScanCardInfo.getPhoneArray();

            if (phoneArray != null && phoneArray.size() > 0) {
                for (PhoneTypeBean phoneTypeBean : phoneArray) {
                    AddPhoneTypeBean addPhoneTypeBean = new AddPhoneTypeBean();
                    addPhoneTypeBean.setNumber(phoneTypeBean.getPhone());
                    // Every card number becomes type "2", and the rows are appended after any rows
                    // already in list.
                    addPhoneTypeBean.setType("2");
                    list.add(addPhoneTypeBean);
                }
            }

            List<String> emailArray = mScanCardInfo.getEmailAddrArray();
            if (null != emailArray && emailArray.size() > 0) {
                for (String email : emailArray) {
                    AddEmailTypeBean addEmailTypeBean = new AddEmailTypeBean();
                    addEmailTypeBean.setEmailData(email);
                    emaillist.add(addEmailTypeBean);
                }
            }
            // Both adapters are redrawn once, after all card rows are added.
            adapter.notifyDataSetChanged();
            emailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key to the instrumentation; the default key handling is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddContactActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This override and the resume, start and stop overrides below only wrap the default
        // lifecycle calls with instrumentation calls.
        NBSAppInstrumentation.activityRestartBeginIns(AddContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddContactActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the bus subscription made in subscribeInterceptEvent before the activity is
        // destroyed.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
