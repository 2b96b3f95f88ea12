/*
 * Runs the account tab: it shows either a login prompt or the logged-in user's name and avatar,
 * taken from the shared Constants.user. It sends the tab's taps to the order, article, follow and
 * message screens. Each of those screens is reached only after isLoging passes, and isLoging opens
 * LoadingActivity when nobody is logged in. The cache entry opens a confirm dialog that deletes
 * the image cache. The fragment listens on EventBus for the strings "loading" and "signout" to
 * redraw or reset the header. onCreateView binds views before anything touches them, and
 * onDestroyView unbinds and unregisters in turn.
 */
package com.cn.rensatix.happycart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.dialog.LogOutdialog;
import cn.com.imageselect.widget.RoundImageView;

import com.cn.rensatix.happycart.R;
import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.ui.activity.FollowActivity;
import com.cn.rensatix.happycart.ui.activity.LoadingActivity;
import com.cn.rensatix.happycart.ui.activity.MessageActivity;
import com.cn.rensatix.happycart.ui.activity.MyArticleActivity;
import com.cn.rensatix.happycart.ui.activity.OrderActvity;
import com.cn.rensatix.happycart.ui.activity.PersonalActivity;
import com.cn.rensatix.happycart.ui.base.BaseFragment;
import com.cn.rensatix.happycart.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OtherFragment extends BaseFragment {

    @BindView(R.id.other_head)
    RoundImageView otherhead;
    @BindView(R.id.other_name)
    TextView othername;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView; after unbind the four
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.other_bag_back)
    RelativeLayout otherbagback;
    @BindView(R.id.other_user)
    RelativeLayout otheruser;

    /**
     * Serves the cache dialog twice: it measures the folder at getPath for the title and deletes
     * it on confirm.
     */
    ImageSelectUtil imageSelectUtil;
    /**
     * Built once in loadView and reused on every cache tap; showSize gives it a fresh title before
     * each show.
     */
    LogOutdialog logOutdialog;
    View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_other, null);
        // Binding must come before loadView and loadData, because setUser writes to otherbagback,
        // otheruser, othername and otherhead.
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        // The check keeps a second registration from happening if the view is created again while
        // this fragment is still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    protected void loadView() {
        imageSelectUtil = new ImageSelectUtil(getContext());
        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());
        // The confirm listener deletes the cache directory files and the folder at getPath, shows
        // a toast, and closes the dialog itself.
        logOutdialog = new LogOutdialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelectUtil.deleteCacheDirFile();
                imageSelectUtil.deleteFolderFile(imageSelectUtil.getPath(), true);
                showToast("已清除缓存");
                logOutdialog.dismiss();
            }
        }, getContext());
    }

    @Override
    protected void loadData() {
        setUser();

    }

    /**
     * Ids here with no case below (other_pay, other_code, toplinear) reach the switch and fall
     * through doing nothing.
     */
    @OnClick({R.id.other_login, R.id.other_all, R.id.other_loading, R.id.other_back, R.id.other_code, R.id.other_talk, R.id.other_drying, R.id.other_ok, R.id.other_pay, R.id.other_collection, R.id.toplinear, R.id.other_setting, R.id.other_ddai, R.id.other_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_login:
                // opens the login screen when nobody is logged in
                isLoging();
                break;
            // The guarded entries below all call isLoging first. When it fails it has already
            // opened the login screen, so a logged-out tap ends there instead of at the target.
            case R.id.other_loading:
                if (isLoging())
                    startActivity(new Intent(getContext(), PersonalActivity.class));
                break;
            case R.id.other_back:
                if (isLoging()) {
                    Intent intent = new Intent(getContext(), OrderActvity.class);
                    // The "type" extra chooses the order list: other_all sends 0, other_ddai 1,
                    // other_ok 2, other_talk 3 and other_back 4.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            case R.id.other_all:
                if (isLoging()) {
                    Intent intent = new Intent(getContext(), OrderActvity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.other_ddai:
                if (isLoging()) {
                    Intent intent = new Intent(getContext(), OrderActvity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.other_ok:
                if (isLoging()) {
                    Intent intent = new Intent(getContext(), OrderActvity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.other_talk:
                if (isLoging()) {
                    Intent intent = new Intent(getContext(), OrderActvity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
                break;
            case R.id.other_drying:
                if (isLoging())
                    startActivity(new Intent(getContext(), MyArticleActivity.class));
                break;
            case R.id.other_collection:
                if (isLoging())
                    startActivity(new Intent(getContext(), FollowActivity.class));
                break;
            case R.id.other_setting:
                if (isLoging())
                    startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            // Cache clearing is not gated by login. The title is recomputed just before show, so
            // it reflects the folder size at tap time.
            case R.id.other_cache:
                showSize();
                logOutdialog.show();
                break;
        }
    }

    /**
     * Sums the folder at getPath, formats the size with getFormatSize, and puts it in the dialog
     * title.
     */
    private void showSize() {
        logOutdialog.setTitle("确定删除缓存(" + imageSelectUtil.getFormatSize(imageSelectUtil.getFolderSize(new File(imageSelectUtil.getPath()))) + ")");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after unbind means a later "signout" cannot reach handleEvent and write to
        // the nulled view fields.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns true only when Constants.user exists and its id is non-empty; otherwise it starts
     * LoadingActivity and returns false, so callers only branch on the result.
     */
    private boolean isLoging() {
        if (Constants.user == null || (Constants.user.getId().equals(""))) {
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        } else
            return true;
    }

    /**
     * Receives every String posted on the default bus; strings other than "loading" and "signout"
     * are ignored.
     */
    @Subscribe
    public void handleEvent(String s) {
        if (s.equals("loading")) {
            setUser();
        } else if (s.equals("signout")) {
            // The global user is replaced by one with empty strings rather than nulls. The empty
            // id is exactly what isLoging and setUser test, and setUser's equals calls need
            // non-null values. Constants.setUser then stores the blank user.
            Constants.user = new User();
            Constants.user.setHeaderUrl("");
            Constants.user.setUserPhone("");
            Constants.user.setUserName("");
            Constants.user.setId("");
            Constants.setUser(getContext(), Constants.user);
            othername.setText("未登录");
            otherhead.setImageResource(R.drawable.allbg);
            otherbagback.setVisibility(View.VISIBLE);
            otheruser.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logged in means a non-null user with a non-empty id; that case hides otherbagback (GONE) and
     * shows otheruser.
     */
    private void setUser() {
        if ((Constants.user != null) && (!Constants.user.getId().equals(""))) {
            otherbagback.setVisibility(View.GONE);
            otheruser.setVisibility(View.VISIBLE);
            // An empty header URL skips the Picasso load and leaves whatever image otherhead
            // already shows. A failed load falls back to allbg, scaled by fit and centerCrop.
            if (!Constants.user.getHeaderUrl().equals("")) {
                Picasso.with(getContext()).load(Constants.user.getHeaderUrl()).fit().error(R.drawable.allbg).centerCrop().into(otherhead);
            }
            othername.setText(Constants.user.getUserName());
        } else {
            // The logged-out branch only swaps visibility and leaves the name and avatar as they
            // were; handleEvent's "signout" branch resets those.
            otherbagback.setVisibility(View.VISIBLE);
            otheruser.setVisibility(View.INVISIBLE);
        }
    }

}
