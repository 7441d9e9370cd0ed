/*
 * Lists the device's videos from the media store in a ListView, newest first, and lets the user
 * play or delete them. onCreateView creates the shared beans list and fills it through loadData.
 * init then builds the views and an adapter over that same list, so each later refill only needs
 * notifyDataSetChanged. A title popup refreshes or deletes everything, and tapping a row or
 * choosing the first context item starts PlayActivity with the video's title and path. Once the
 * list comes to rest after scrolling, thumbnails for the visible rows are loaded or generated in a
 * thumb folder under MyTools.getPath().
 */
package com.jalsalio.player.ui;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalsalio.player.R;
import com.jalsalio.player.adpter.LocalAdpter;
import com.jalsalio.player.bean.OneMovieBean;
import com.jalsalio.player.menu.ActionItem;
import com.jalsalio.player.menu.TitlePopup;
import com.jalsalio.player.utils.FileUtils;
import com.jalsalio.player.utils.ImageUtils;
import com.jalsalio.player.utils.MyTools;
import com.jalsalio.player.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取手机上所有的视频列表并显示出来
 */
public class LocalFragment extends Fragment {
    private View vLayout;
    private Context mContext;
    private String TAG = "LocalFragment";
    /**
     * Scratch holder reused by loadData for each cursor row before it is added to beans.
     */
    private OneMovieBean bean;
    private List<OneMovieBean> beans;
    private LocalAdpter adpter;
    private ListView listView;
    /**
     * Visible row range written by onScroll: start_index is the first visible position and
     * end_index is one past the last. The idle handler advances start_index up to end_index.
     */
    private int start_index, end_index;
    /**
     * Reused for every play request. It is cleared and given a single path before each launch, so
     * PlayActivity always receives a one-item list.
     */
    private ArrayList<String> urlList;
    // 标题
    private ImageButton titleBtn_left, titleBtn_right;
    private TitlePopup titlePopup;
    private boolean isInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vLayout = inflater.inflate(R.layout.activity_local, container, false);
        mContext = getActivity();
        // beans must exist before loadData fills it and before init hands it to the adapter. The
        // same instance is kept for the fragment's life.
        beans = new ArrayList<OneMovieBean>();
        loadData();
        init();
        return vLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start to the analytics agent, paired with the onPause call below.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    private void loadData() {
        // Clearing first makes loadData a full refill. The list object itself stays the same, so
        // the adapter already bound to it only needs notifyDataSetChanged.
        beans.clear();
        try {
            ContentResolver resolver = mContext.getContentResolver();
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE};
            // No selection is given, so every video row under external storage is returned,
            // ordered by title until the sort below replaces that order.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,// Which columns to return
                    null,// WHERE clause
                    null,// WHERE clause value substitution
                    MediaStore.Video.Media.TITLE);// Sort order.
            // An empty result leaves beans empty and skips the sort.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new OneMovieBean();
                    bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    bean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    // DATE_MODIFIED is in seconds, and appending three zeros before parsing turns
                    // it into milliseconds: "1500000000" becomes 1500000000000. setUnixTime below
                    // keeps the raw seconds that the sort uses.
                    bean.setTime(StringUtils.displayTime(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) + "000")));
                    bean.setUnixTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)));
                    // DURATION and SIZE are parsed from their string form. A null or non-numeric
                    // value throws, the catch below ends the load, and the rows read so far stay
                    // in beans unsorted.
                    bean.setTotaltime(StringUtils.generateTime(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)))));
                    bean.setSize(FileUtils.showFileSize(Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)))));

                    beans.add(bean);
                    cursor.moveToNext();
                }
                // Sorts newest first by the modified time in seconds, which replaces the title
                // order from the query. Items with the same time compare as equal and keep their
                // title order.
                Collections.sort(beans, new Comparator<OneMovieBean>() {
                    @Override
                    public int compare(OneMovieBean lhs, OneMovieBean rhs) {
                        return Long.compare(rhs.getUnixTime(), lhs.getUnixTime());
                    }
                });
            }
            // An exception above skips the close.
            cursor.close();
        } catch (Exception e) {
            // Any failure, including a null cursor, is only printed. beans keeps whatever was
            // added before the failure.
            e.printStackTrace();
        }
    }

    /***************************************** 初始化函数 ****************************************************/
    private void init() {
        urlList = new ArrayList<String>();
        listView = vLayout.findViewById(R.id.show_local_list);
        titleBtn_left = vLayout.findViewById(R.id.titleBtn_left);
        titleBtn_right = vLayout.findViewById(R.id.titleBtn_right);
        titleBtn_left.setVisibility(View.GONE);

        // Thumbnail cache folder. The scroll handler reads and writes files here named by
        // MyTools.md5 of each video path plus ".jpg".
        File file = new File(MyTools.getPath() + "/MacPlayer/thumb/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Built in code and added to the list's parent so ListView can switch to it when the
        // adapter has no rows. It starts hidden and ListView controls its visibility from then on.
        TextView emptyTextView = new TextView(mContext);
        emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTextView.setText("没有数据！");
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyTextView);
        listView.setEmptyView(emptyTextView);
        titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Popup positions 0, 1 and 2 are matched by index in setListener's item handler: refresh,
        // delete all, and close. Close falls to the default branch and does nothing there.
        titlePopup.addAction(new ActionItem(mContext, "刷新列表", 0));
        titlePopup.addAction(new ActionItem(mContext, "清空列表", 0));
        titlePopup.addAction(new ActionItem(mContext, "关闭菜单", 0));
        adpter = new LocalAdpter(mContext, beans);
        listView.setAdapter(adpter);

        // The listeners use titlePopup, adpter and listView, so they are set only after all three
        // exist.
        setListener();
        setItemContextMenu();
    }

    /*********************************** 监听事件 *****************************************************************************/
    private void setListener() {
        titleBtn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titlePopup.show(view);
            }
        });

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // Refresh re-queries the media store into the same list, then redraws.
                        loadData();
                        adpter.notifyDataSetChanged();
                        break;
                    case 1:
                        deleteFileAll();
                        break;
                    default:
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                urlList.clear();
                urlList.add(beans.get(position).getUrl());
                intent.putExtra("name", beans.get(position).getTitle());
                intent.putExtra("url", urlList);
                intent.putExtra("from", "local");
                intent.setClass(mContext, PlayActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isInit = true;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // On coming to rest, walks the positions captured by the last onScroll,
                        // e.g. first visible 5 with 4 visible gives positions 5 to 8. start_index
                        // ends equal to end_index, so a further idle event without scrolling does
                        // no work.
                        while (start_index < end_index) {
                            ImageView img = listView.findViewWithTag(start_index);
                            // The cached file is tried first. A thumbnail is generated only when
                            // that yields null.
                            String imgpath = MyTools.getPath() + "/MacPlayer/thumb/" + MyTools.md5(beans.get(start_index).getUrl()) + ".jpg";
                            Bitmap bitmap = ImageUtils.getBitmapFromFile(imgpath, "");
                            // Only paths ending exactly in ".mp4" or ".3gp" (case-sensitive) get a
                            // generated thumbnail. Other files show an image only if a cached one
                            // already exists.
                            if (bitmap == null && (beans.get(start_index).getUrl().endsWith(".mp4") || beans.get(start_index).getUrl().endsWith(".3gp"))) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(beans.get(start_index).getUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                                if (bitmap != null) {
                                    // The full frame is written first so that getImageThumbnail,
                                    // which is given the path, has a file to work from at 100 by
                                    // 80. That smaller bitmap then overwrites the same file,
                                    // leaving only the reduced copy cached.
                                    ImageUtils.saveBitmap(imgpath, bitmap);
                                    bitmap = ImageUtils.getImageThumbnail(imgpath, 100, 80);
                                    ImageUtils.saveBitmap(imgpath, bitmap);
                                }
                            }
                            if (bitmap != null)
                                img.setImageBitmap(bitmap);
                            start_index++;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll step, so the range reflects the rows on screen when the
                // idle state arrives.
                start_index = firstVisibleItem;// 起始项
                end_index = firstVisibleItem + visibleItemCount;// 结束项
            }
        });
    }

    private void setItemContextMenu() {
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Item ids 0, 1 and 2 are the ids that onContextItemSelected switches on.
                menu.add(0, 0, 0, "播放");
                menu.add(0, 1, 0, "删除");
                menu.add(0, 2, 0, "取消");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        Intent intent;
        // A position past the end of beans gets no action and goes straight to the base class.
        if (position >= beans.size()) {
            return super.onContextItemSelected(item);
        }
        switch (item.getItemId()) {
            case 0:
                intent = new Intent();
                urlList.clear();
                urlList.add(beans.get(position).getUrl());
                intent.putExtra("name", beans.get(position).getTitle());
                intent.putExtra("url", urlList);
                intent.putExtra("from", "local");
                intent.setClass(mContext, PlayActivity.class);
                startActivity(intent);
                break;
            case 1:
                deleteFile(position);
                break;
            case 2:
                break;
            default:
                break;
        }
        // Every branch returns the base class result rather than true, including play and delete.
        return super.onContextItemSelected(item);
    }

    private void deleteFile(final int position) {
        // The dialog captures position and this bean when it is built. Confirming later acts on
        // that same index.
        final OneMovieBean bean = (OneMovieBean) listView.getAdapter().getItem(position);
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.file_delete_confirm, bean.getTitle())).setConfirmText("残忍删除").setCancelText("继续保留")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        try {
                            File file = new File(bean.getUrl());
                            // A file that is missing or unreadable is left alone, and its row
                            // stays in the list, as it does when the delete fails.
                            if (file.canRead() && file.exists() && file.delete()) {
                                // Removes by index, so it relies on position still pointing at
                                // this bean when the user confirms.
                                beans.remove(position);
                                adpter.notifyDataSetChanged();
                                System.out.println(TAG + "deleteFile:" + bean.getUrl());
                            }
                        } catch (Exception e) {
                            System.out.println(TAG + "deleteFile:" + e.getMessage());
                        }
                    }
                }).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        }).show();
    }

    private void deleteFileAll() {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("确定删除全部数据吗？").setContentText("此操作无法恢复！").setConfirmText("残忍删除").setCancelText("继续保留")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        try {
                            // Each readable, existing file gets a delete attempt. The result is
                            // not checked, and the path is printed after the attempt either way.
                            for (int i = 0; i < beans.size(); i++) {
                                File file = new File(beans.get(i).getUrl());
                                if (file.canRead() && file.exists()) {
                                    file.delete();
                                    System.out.println(TAG + "deleteFileAll:" + beans.get(i).getUrl());
                                }
                            }
                            // Instead of emptying the list, it re-queries the media store, so the
                            // rows shown afterwards are whatever the store still reports.
                            loadData();
                            adpter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("LocalFragment:deleteFileAll ERR");
                        }
                    }
                }).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Cancelling only closes the dialog; no files or rows are touched.
                sDialog.dismiss();
            }
        }).show();
    }
}
