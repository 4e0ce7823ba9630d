/*
 * Edits a stored contact, using the name, phone and contactId extras from the launching intent.
 * loadIntentData loads the contact by id, and initView fills the name, avatar, phone rows and
 * email rows from it, then appends one more row for the passed-in phone. The two row lists,
 * phoneTypeList and emailTypeList, are shared by the adapters, the click handlers and
 * onActivityResult, and every edit is written back into them. saveContact turns the lists into a
 * MainContactBean, stores and syncs it, writes a second record into another contact table, renames
 * call records and posts change events before closing. onCreate creates the lists before
 * loadIntentData clears them, and runs setupListeners last because the adapters wrap those same
 * list instances.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.dialog.SelectPictureDialog;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.util.ToastUtil;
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
import java.util.List;

// 卡贴编辑联系人页面
@NBSInstrumented
public class CardEditContactActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for AddContactSetGroupActivity; onActivityResult reads groupName and
     * mGroupNameTag only when this code comes back with RESULT_OK.
     */
    int requestCodeGroup = 10;
    final String logTag = "info";
    /**
     * Request code for SelectPhoneActivity; its result replaces the phone row at the returned
     * item_position.
     */
    int requestCodePhone = 7;
    private ImageView backButton;
    private TextView finishButton;
    private TextView titleView;
    private TextView groupNameView;      // 联系人所属的分组名称
    private ImageView selectImage;       // 增加联系人头像图片
    private LinearLayout addPhoneLayout; // 添加号码布局
    private LinearLayout addEmailLayout; // 添加邮箱布局
    private RelativeLayout groupLayout;  // 分组布局
    private EditText nameEdit;       // 名称输入框
    private EditText companyEdit;    // 公司输入框
    private EditText positionEdit;   // 职位输入框
    private EditText remarkText;     // 备注输入框
    private RecyclerView contactList;    // 联系人列表
    private RecyclerView emailList;      // 联系邮箱
    private LinearLayoutManager layoutManager;
    private AddContractPhoneAdapter phoneAdapter;   // 号码适配器
    private AddEmailPhoneAdapter emailAdapter;      // 邮箱适配器

    private View headerView;

    /**
     * Taken from the intent extras; phone becomes an extra row in initView, and both values are
     * written unchanged into the DbMainContactBean record in saveContact, whatever the user edits.
     */
    private String phoneName, phone;
    private String groupName;
    /**
     * Group id from the group picker; saveContact sets a group id on the bean only when this is
     * non-null, that is, only after a group was picked.
     */
    private String groupNameTag;
    SelectPictureDialog pictureDialog;
    /**
     * Backing list for phoneAdapter; each change is followed by notifyDataSetChanged, and
     * saveContact reads these rows as the numbers to store.
     */
    List<AddPhoneTypeBean> phoneTypeList;
    /**
     * Backing list for emailAdapter; the add handler in onClick caps it at 5 entries.
     */
    List<AddEmailTypeBean> emailTypeList;
    /**
     * Numbers of the stored contact, copied into phoneTypeList by initView; stays null when no
     * contactId extra was passed.
     */
    private List<ContactsListNumberBean> contactNumbers;

    private List<ContactEmailBean> emailBeans; //数据库邮箱集合
    private Gson gson;
    /**
     * Rebuilt from emailTypeList on every save and cleared first, so a second save does not append
     * the rows again.
     */
    private List<ContactEmailBean> newEmails;
    /**
     * Newest avatar path, set either by the RxBus event or by the camera result; when non-empty it
     * wins over headImg in saveContact.
     */
    String photoPath;
    public NBSTraceUnit traceUnit;
    private MainContactBean mainContact;
    private String headImg;

    /**
     * contactId comes from the intent and is reused as the id on every bean saved; contactName is
     * only used to prefill nameEdit.
     */
    private String contactId,contactName;
    /**
     * Number pairs built by saveContact; cleared at its start and then read again for the
     * call-record rename.
     */
    List<ContactsListNumberBean> numberBeans;
    private MainContactListController contactListController;

    /**
     * Text of the row's EditText, captured when the type picker is opened for that row.
     */
    private String editedNumber;//编辑后的号码

    /**
     * Both adapters wrap the same list objects that the handlers below change, so every change
     * needs only a notifyDataSetChanged to show up.
     */
    private void setupListeners() {
        phoneAdapter = new AddContractPhoneAdapter(R.layout.item_new_contract_phone, phoneTypeList);
        emailAdapter = new AddEmailPhoneAdapter(R.layout.item_new_contract_email, emailTypeList);
        // Header view whose delete button removes that header from phoneAdapter's headers.
        headerView = createHeaderView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.i(logTag, "onClick: ---->删除按钮被点击");
                phoneAdapter.removeHeaderView(headerView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contactList.setAdapter(phoneAdapter);
        emailList.setAdapter(emailAdapter);

        emailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // Removing by position shifts every later row down one place, so the whole list is
                // rebound instead of just one item.
                if (view.getId() == R.id.delete_email){
                    emailTypeList.remove(position);
                    emailAdapter.notifyDataSetChanged();
                }
            }
        });
        phoneAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.delete_number:
                        // Same as the email delete: the row leaves the backing list at once, and a
                        // full rebind keeps the later positions in line.
                        phoneTypeList.remove(position);
                        phoneAdapter.notifyDataSetChanged();
                        break;
                    case R.id.type_style://点击跳转到类型
                    case R.id.type_number://点击跳转到类型
                        Log.i(logTag, "onItemChildClick: -------------->获取点击数据源List");
                        for (int i = 0; i < phoneTypeList.size(); i++) {
                            Log.i(logTag, "本地刷新后的数据源: "+phoneTypeList);
                        }
                        // Reads the live text from the row's EditText at the same position, so
                        // position must also be a valid index into getEditTextList.
                        EditText edText = (EditText) phoneAdapter.getEditTextList().get(position);//点击获取editText文本
                        editedNumber = edText.getText().toString();

                        // Sends the number from the backing list, plus the position to write back
                        // to; e.g. tapping row 2 sends item_position 2, and the returned type and
                        // number replace phoneTypeList[2].
                        String number = phoneTypeList.get(position).getNumber();
                        Log.i(logTag, "onItemChildClick: ---->当前position对应的number：" + editedNumber);
                        Log.i(logTag, "onItemChildClick: --本地集合-->当前position对应的number：" + number);
                        Intent intent = new Intent(CardEditContactActivity.this, SelectPhoneActivity.class);
                        intent.putExtra("item_position", position);
                        intent.putExtra("item_number", number);
                        startActivityForResult(intent, requestCodePhone);
                        break;

                }
            }
        });
    }
    /**
     * On API 21 and above the layout runs behind the status bar, which is given the safe_new_title
     * color; older versions get only the window feature request. It must run before
     * setContentView, because window features can't be requested once content is set.
     */
    private void setupWindow() {
        supportRequestWindowFeature(1);
        // 系统栏沉浸
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }

    private void registerRxBus() {

        // Subscribed with this as the tag, so unregister(this) in onDestroy removes it; only
        // events whose fragment flag is 8 are handled, and their data is loaded as the new
        // circle-cropped avatar.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent interceptEvent) {
                if (interceptEvent.getFragmentFlg() == 8){
                    photoPath = interceptEvent.getData();
                    Glide.with(CardEditContactActivity.this)  //这个this指向Activity，在Fragment中因该为getContext()
                            .load(photoPath)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())) //圆形裁剪
                            .into(selectImage);
                }
            }
        });
    }


    /**
     * Clears both row lists, so onCreate must create them first. Without a contactId, mainContact,
     * emailBeans, contactName, headImg and contactNumbers all stay null, and initView skips those
     * parts.
     */
    private void loadIntentData(){
        contactListController = MainContactListController.getInstance(CardEditContactActivity.this);
        phoneTypeList.clear();
        emailTypeList.clear();
        gson = new Gson();
        Intent intent = getIntent();
        phoneName = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        contactId = intent.getStringExtra("contactId");
        Log.i(logTag, "getIntentData: --AddContactActivity-->搜索出来联系人id："+contactId);

        if (contactId != null &&contactId.length() > 0){
            // Copies the stored contact's emails, name, avatar and numbers into fields, so
            // initView can fill the views from them.
            mainContact = contactListController.searchByContactIdWhere(contactId);
            //获取邮箱地址
            emailBeans = mainContact.getMContactEmailBean();
            //获取联系人名字
            contactName = mainContact.getName();
            //获取联系人头像
            headImg = mainContact.getHeadImg();
            //获取联系人电话号码
            contactNumbers = mainContact.getMContractListNumber();
        }
    }

    private void initView() {
        backButton = findViewById(R.id.ivBack);
        finishButton = findViewById(R.id.finish);
        titleView = findViewById(R.id.tvTitle);
        groupNameView = findViewById(R.id.fenzu_info);

        selectImage = findViewById(R.id.select_image);
        addPhoneLayout = findViewById(R.id.add_phone_liner);
        addEmailLayout = findViewById(R.id.add_email_liner);
        groupLayout = findViewById(R.id.set_group_liner);
        remarkText = findViewById(R.id.beizhu_text);
        nameEdit = findViewById(R.id.edit_name);
        companyEdit = findViewById(R.id.edit_company);
        positionEdit = findViewById(R.id.edit_position);

        contactList = findViewById(R.id.rv_contract_list);
        emailList = findViewById(R.id.rv_email_list);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can't be
        // attached to two RecyclerViews; that is why the field is assigned twice.
        layoutManager = new LinearLayoutManager(this);
        contactList.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(this);
        emailList.setLayoutManager(layoutManager);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        addPhoneLayout.setOnClickListener(this);
        addEmailLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        pictureDialog = new SelectPictureDialog(CardEditContactActivity.this);
        //将从数据库检索出来的用户姓名显示在UI上
        if (contactName != null) {
            nameEdit.setText(contactName);
        }
        //将从数据库检索出来的用户头像显示在UI上
        if (headImg != null && headImg.length() > 0) {
            // The stored avatar is loaded as is, without the circle crop used for newly picked
            // photos.
            Glide.with(CardEditContactActivity.this)  //这个this指向Activity，在Fragment中因该为getContext()
                    .load(headImg).into(selectImage);
        }

        //将数据库中检索到的电话号码显示在UI上
        if (contactNumbers != null && contactNumbers.size() > 0) {
            // Copies each stored number/type pair into a row; e.g. two stored numbers become rows
            // 0 and 1, and the passed-in phone then becomes row 2.
            for (int i = 0; i < contactNumbers.size(); i++) {
                AddPhoneTypeBean addPhoneTypeBean = new AddPhoneTypeBean();
                addPhoneTypeBean.setNumber(contactNumbers.get(i).getNumber());
                addPhoneTypeBean.setType(contactNumbers.get(i).getType());
                phoneTypeList.add(addPhoneTypeBean);
            }
        }

            //将跳转传递过来的电话号码显示在UI上
            AddPhoneTypeBean bean = new AddPhoneTypeBean();
            // The passed-in phone is appended with type "1" whether or not any stored numbers were
            // found. The list is therefore never empty after initView, and saveContact's empty
            // check only fails once the user deletes every row.
            bean.setNumber(phone);
            bean.setType("1");//跳转过来的号码类型默认为1
            phoneTypeList.add(bean);

        //将数据库中检索到到邮箱显示在UI上
        if (emailBeans != null && emailBeans.size() > 0) {
            // Only the address of each stored email is copied into an editable row.
            for (int i = 0; i < emailBeans.size(); i++) {
                AddEmailTypeBean addEmailTypeBean = new AddEmailTypeBean();
                addEmailTypeBean.setEmailData(emailBeans.get(i).getEmailAddress());
                emailTypeList.add(addEmailTypeBean);
            }
        }

    }

    /**
     * The camera branch starts PictureSelector with request code 188, which onActivityResult
     * matches. The gallery branch uses plain startActivity, so no result comes back through
     * onActivityResult; the RxBus subscription is the other place photoPath gets set.
     */
    private void showPictureDialog() {
        pictureDialog.show();
        pictureDialog.setClickListener(new SelectPictureDialog.ClickListenerInterface() {
            @Override
            public void onTakePhotoClick() {
                pictureDialog.dismiss();

                PictureSelector.create(CardEditContactActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCompress(true)// 是否压缩
                        .forResult(188);//结果回调onActivityResult code
            }

            @Override
            public void onSelectPictureClick() {
                pictureDialog.dismiss();
                int readPermission = ContextCompat.checkSelfPermission(CardEditContactActivity.this, Manifest.permission.CAMERA);
                int storge1 = ContextCompat.checkSelfPermission(CardEditContactActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int storage2 = ContextCompat.checkSelfPermission(CardEditContactActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // All three permissions must already be granted; otherwise only a toast is shown
                // and nothing is requested.
                if (readPermission == PackageManager.PERMISSION_GRANTED && storge1 == PackageManager.PERMISSION_GRANTED && storage2 == PackageManager.PERMISSION_GRANTED) {
                    Intent myograhyActivity = new Intent(CardEditContactActivity.this, OriginPictureSelectorActivity.class);
                    startActivity(myograhyActivity);
                } else {
                    ToastUtil.show(CardEditContactActivity.this,"没有文件权限无法选择图片");
                }
            }

            @Override
            public void cancel() {
                pictureDialog.dismiss();
            }
        });
    }

    //这里判断分组和更新联系人头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty groupName hides the group label; a non-empty one shows it with the name.
        if (requestCode == requestCodeGroup && resultCode == RESULT_OK){
            groupName = data.getStringExtra("groupName");
            groupNameTag = data.getStringExtra("mGroupNameTag");

                if (groupName.length() > 0){
                    groupNameView.setVisibility(View.VISIBLE);
                    groupNameView.setText(groupName);
                }else {
                    groupNameView.setVisibility(View.GONE);
                }
            Log.i(logTag, "回调组名 ---》 onActivityResult: ---》" + groupName);

        }

        /**
         * 给指定list集合中的某一个对象重新赋值
         */
        if (requestCode == requestCodePhone && resultCode == RESULT_OK){
            // A missing item_position defaults to 0, so the result would then overwrite the first
            // row.
            int position = data.getIntExtra("item_position", 0);
            String type = data.getStringExtra("item_type");
            String number = data.getStringExtra("item_number");
            // The row is replaced by a new bean built from the returned type and number, not
            // edited in place.
            phoneTypeList.set(position, new AddPhoneTypeBean(type, number));
            phoneAdapter.notifyDataSetChanged();

            Log.i(logTag, "回调过来 ---》 onActivityResult: -position--》" + position);
            Log.i(logTag, "回调过来 ---》 onActivityResult: -type--》" + type);
        }

        /*****更新联系人头像******/
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; the compressed path is taken when the
                    // library reports compression, because isCompress(true) was requested.
                    LocalMedia media = selectList.get(0);
                    if (media.isCompressed()){
                        Log.i(logTag, "onActivityResult: --获取压缩路径-->");
                        photoPath = media.getCompressPath();
                    }else {
                        Log.i(logTag, "onActivityResult: --获取原始路径-->");
                        photoPath = media.getPath();
                    }

                    if (photoPath != null && photoPath.length() > 0) {

                        /*****将上述返回的头像显示在UI界面上******/
                        Glide.with(this)  //这个this指向Activity，在Fragment中因该为getContext()
                                .load(photoPath)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())) //圆形裁剪
                                .into(selectImage);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.set_group_liner://设置分组
                Intent intent = new Intent(CardEditContactActivity.this, AddContactSetGroupActivity.class);
                startActivityForResult(intent, requestCodeGroup);
                break;
            case R.id.add_phone_liner://新增号码
                // New rows start with the "住宅" type label; unlike emails, there is no limit on
                // phone rows.
                AddPhoneTypeBean phoneBean = new AddPhoneTypeBean("住宅");
                phoneTypeList.add(phoneBean);
                phoneAdapter.notifyDataSetChanged();
                break;
            case R.id.add_email_liner://新增邮箱
                // With 5 email rows present, a sixth tap only shows the limit toast.
                if (emailTypeList.size() < 5){
                AddEmailTypeBean emailBean = new AddEmailTypeBean();
                emailTypeList.add(emailBean);
                emailAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(CardEditContactActivity.this,"目前最多只允许添加5个邮箱");
                }
                break;
            case R.id.select_image://选择头像
                showPictureDialog();
                break;
            case R.id.ivBack://返回
                finish();
                break;
            case R.id.finish://完成
                saveContact();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CardEditContactActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because its window feature request has to come before
        // content is set.
        setupWindow();

        //将布局变为沉浸式
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();

        // 设置屏幕为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_card_add_contract);
        // These lists must exist before loadIntentData and initView, which clear and fill them.
        numberBeans = new ArrayList<>();
        newEmails = new ArrayList<>();
        phoneTypeList = new ArrayList<>();
        emailTypeList = new ArrayList<>();

        loadIntentData();
        initView();
        registerRxBus();
        setupListeners();
        // When true, saveContact runs right after setup. If its checks pass, the prefilled data is
        // saved and the screen closes with no input; if not, a toast is shown and the screen stays
        // open.
        boolean autoFinish = getIntent().getBooleanExtra("autoFinish", false);
        if (autoFinish)
            saveContact();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Checks the contacts-write permission, then a non-empty name, then at least one phone row;
     * any failed check returns before anything is written. Only after all three pass are the rows
     * turned into beans, stored, synced and announced, and the screen is finished.
     */
    private void saveContact() {
        //接收到的联系人电话号码集合
        numberBeans.clear();
        //邮箱集合
        newEmails.clear();
        //判断是否有写通讯录权限
        int hasWriteContactPermission = ContextCompat.checkSelfPermission(CardEditContactActivity.this, Manifest.permission.WRITE_CONTACTS);
        //判断是否有添加联系人权限
        if (hasWriteContactPermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(CardEditContactActivity.this,"没有授予权限无法新增联系人");
            return;
        }
        if (nameEdit.getText().length() == 0){
            ToastUtil.show(CardEditContactActivity.this,"请填写联系人姓名");
            return;
        }

        if (phoneTypeList.size() == 0){
            ToastUtil.show(CardEditContactActivity.this,"请填写联系人号码");
            return;
        }
        phoneAdapter.notifyDataSetChanged();
        //电话号码集合
        for (int i = 0; i < phoneTypeList.size(); i++) {
            Log.i(logTag, "本地刷新后的数据源: "+phoneTypeList);
            // Every row becomes a number/type pair as it stands, including rows whose number is
            // empty.
            ContactsListNumberBean contactsListNumberBean = new ContactsListNumberBean(phoneTypeList.get(i).getNumber(), phoneTypeList.get(i).getType());
            numberBeans.add(contactsListNumberBean);
        }

        //邮箱集合
        for (int i = 0; i < emailTypeList.size(); i++) {
            Log.i(logTag, "邮箱新增数据源: "+emailTypeList.get(i));
            // Each email row is tied to contactId; empty rows are included too.
            ContactEmailBean emailBean = new ContactEmailBean(contactId, emailTypeList.get(i).getEmailData());
            newEmails.add(emailBean);
        }
        MainContactBean mainContactBean = new MainContactBean();
        mainContactBean.setName(nameEdit.getText().toString());

        // Without a newly picked photo, the stored avatar is kept on the bean that insertOrReplace saves.
        if (photoPath != null && photoPath.length() > 0){
            mainContactBean.setHeadImg(photoPath);
        } else {
            mainContactBean.setHeadImg(headImg);
        }
        mainContactBean.setMContractListNumber(numberBeans);

        // newEmails is never null here, so this only skips the setter when there are no email
        // rows.
        if (newEmails != null && newEmails.size() > 0){
            mainContactBean.setMContactEmailBean(newEmails);
        }

        if (groupNameTag != null){
            mainContactBean.setGroup_id(groupNameTag);
        }
        mainContactBean.setContact_id(contactId);

        // The bean is turned into JSON before it is stored; that JSON is what updateContacts gets
        // to sync the contact.
        String toJson = !(gson instanceof Gson) ? gson.toJson(mainContactBean) : NBSGsonInstrumentation.toJson(gson, mainContactBean);
        //将数据保存到数据库bean中
        contactListController.insertOrReplace(mainContactBean);
        //同步更新联系人信息
        MainContactHelper.getInstance().updateContacts(CardEditContactActivity.this, toJson);

        ContactListController listController = ContactListController.getInstance(CardEditContactActivity.this);
        DbMainContactBean dbContactBean = new DbMainContactBean();
        //初始化自动获取的数据
        dbContactBean.setPhoneTag(contactId + phoneName + phone + "1");
        dbContactBean.setPhoneName(phoneName);
        dbContactBean.setPhone(phone);
        dbContactBean.setPhoneType("1");//号码类型固定为1
        dbContactBean.setContact_id(contactId);
        listController.insertOrReplace(dbContactBean);

        List<String> number = new ArrayList<>();
        number.clear();
        //电话号码集合
        for (int i = 0; i < numberBeans.size(); i++) {
            ContactsListNumberBean contactsListNumberBean = numberBeans.get(i);
            number.add(contactsListNumberBean.getNumber());
        }
        //按新名字刷新这些号码在通话记录中的显示
        CallRecordUtil.renamePhone(CardEditContactActivity.this, number, nameEdit.getText().toString());

        ToastUtil.show(CardEditContactActivity.this,"已添加联系人");
        // Two events with flags 13 and 14 both carry contactId, so subscribers can reload this
        // contact.
        RxBus.getDefault().post(new InterceptEvent(13, contactId));
        RxBus.getDefault().post(new InterceptEvent(14, contactId));
        //通知RN联系人已变化
        ToolsModule.sendEventToRN("EventContactDidChange","EventContactDidChange");

        // Closes the screen only after every store, sync and notification step above has run.
        finish();
    }

    private View.OnClickListener createDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.i(logTag, "onClick: ");
                phoneAdapter.removeHeaderView(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    /**
     * Inflates an email-style row, taking layout params from emailList's parent without attaching
     * it, and wires its delete icon to the given listener.
     */
    private View createHeaderView(View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(
                R.layout.item_add_head_email, (ViewGroup) emailList.getParent(), false);
        ImageView imageView = view.findViewById(R.id.delete_email);
        EditText editText = view.findViewById(R.id.edit_email);
        editText.setInputType(32);
        imageView.setOnClickListener(listener);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key event to the instrumentation, then handles it the default way.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardEditContactActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CardEditContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardEditContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardEditContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardEditContactActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the RxBus subscription tagged with this, so no avatar event reaches the views
        // after the activity is destroyed.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
