/*
 * Lists the doctor's phrases of one category, mTpType, and lets them be edited, deleted or, in
 * select mode, picked. initView reads the mode and category, and both stay fixed for the screen's
 * life; every load, including the reload in refresh, uses mTpType. Row actions arrive through
 * onItemClick, where the tag tells detail, edit or delete. Edits go through a bottom dialog held
 * in mBottomEditDialog, which refresh closes.
 */
package com.galnelor.doc.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.adapter.ChatTpAdapter;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.event.ChatTpSelectEvent;
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.interfaces.contract.ChatTpContract;
import com.galnelor.doc.presenter.ChatTpPresenter;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.widget.BottomDialog;
import com.galnelor.doc.widget.EditTextCountView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 常用语：mode 1 管理医生某一类的常用语（修改、删除）；mode 2 另外可点选一条，以 65297 送回
 * ChatTpSelectEvent 并关闭。类别缺省为聊天常用语 "Chat"，"Zs" 为主诉。
 */
public class ChatTpActivity extends BaseMvpActivity<ChatTpContract.Presenter> implements ChatTpContract.View, OnItemClickListener {

    /**
     * The category used when launch is called without one.
     */
    private static final String TYPE_CHAT = "Chat";
    /**
     * Only this mode makes a tap on a row pick the phrase; any other mode value just manages the
     * list.
     */
    private static final int MODE_SELECT = 2;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private ChatTpAdapter mAdapter;
    private BottomDialog mBottomEditDialog;
    private int mMode;
    private String mTpType;
    private String mName;

    /**
     * Shortcut that opens the chat phrase category.
     */
    public static void launch(Context context, int mode) {
        launch(context, mode, TYPE_CHAT);
    }

    public static void launch(Context context, int mode, String tpType) {
        Intent intent = new Intent(context, ChatTpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putString("tpType", tpType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public ChatTpContract.Presenter initPresenter() {
        return new ChatTpPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_list;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        mMode = bundle.getInt("mode");
        mTpType = bundle.getString("tpType");
        // Any category other than "Zs" gets the general name, which also appears in the edit
        // dialog's title.
        mName = "Zs".equals(mTpType) ? "主诉" : "常用语";
        // Example: category "Zs" in mode 2 gives 选择主诉, and in mode 1 gives 主诉.
        tvTitle.setText(mMode == MODE_SELECT ? "选择" + mName : mName);

        mAdapter = new ChatTpAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter.getChatTpList(mTpType);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.ibtn_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, int tag) {
        // position indexes the adapter's current list; tag, set by the adapter, says which part of
        // the row was tapped.
        ChatTp chatTp = mAdapter.getDataList().get(position);
        switch (tag) {
            case ChatTpAdapter.ACTION_DETAIL:
                // Outside select mode, a tap on the row body does nothing.
                if (mMode == MODE_SELECT) {
                    // Only the phrase text goes back, under code 65297, and the screen closes
                    // right after.
                    EventBusUtils.sendEvent(new BaseEvent<>(65297, new ChatTpSelectEvent(chatTp.getChatTpMsg())));
                    finish();
                }
                break;
            case ChatTpAdapter.ACTION_EDIT:
                showEditDialog(chatTp);
                break;
            case ChatTpAdapter.ACTION_DELETE:
                // The delete request is sent without a confirmation step.
                mPresenter.deleteChatTp(chatTp.getChatTpFlow());
                break;
        }
    }

    private void showEditDialog(ChatTp chatTp) {
        View dialogView = View.inflate(this, R.layout.view_dialog_common_bottom_input, null);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        EditTextCountView etMsg = dialogView.findViewById(R.id.etcv_msg);
        tvDialogTitle.setText("编辑" + mName);
        // The dialog starts with the current text, so the doctor edits the phrase instead of
        // retyping it.
        etMsg.setEtText(chatTp.getChatTpMsg());

        // A new dialog is built for every edit, and the field keeps the latest one so refresh can
        // close it.
        mBottomEditDialog = new BottomDialog(this, dialogView);
        mBottomEditDialog.show();

        dialogView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            String msg = etMsg.getText().trim();
            // An empty phrase keeps the dialog open.
            if (StringUtils.isEmpty(msg)) {
                toast(ResUtils.getText(R.string.str_input_notnull));
                return;
            }
            mPresenter.modChatTp(chatTp.getChatTpFlow(), msg);
        });
        dialogView.findViewById(R.id.ibtn_dialog_cancel).setOnClickListener(v -> mBottomEditDialog.dismiss());
    }

    @Override
    public void getChatTpListSuccess(List<ChatTp> chatTpList) {
        mAdapter.setDataList(chatTpList);
    }

    @Override
    public void refresh() {
        // After an edit the dialog closes once the server has stored the phrase.
        if (mBottomEditDialog != null) {
            mBottomEditDialog.dismiss();
        }
        // The list is always fetched again for the same category rather than patched in place.
        mPresenter.getChatTpList(mTpType);
    }
}
