/*
 * Handles a choice in a notice download dialog. Item 0 adds the notice's attachments and item 1
 * adds its image to the activity's download list. It then opens a DownloadDialogFragment that
 * holds a copy of that list.
 */
package app.notice.dialog;

import android.content.DialogInterface;

import app.notice.download.DownloadDialogFragment;

import timber.log.Timber;

import np.net.dynamic.hrm.data.local.entity.DownloadEntity;
import np.net.dynamic.hrm.ui.temp.notice.details.NoticeDetailActivity;

public class NoticeDownloadClickListener implements DialogInterface.OnClickListener {
    public final NoticeDetailActivity activity;

    public NoticeDownloadClickListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Any other index adds nothing but still shows the dialog with whatever the list already
        // holds. The activity list is not cleared here, so repeated choices accumulate entries.
        if (i == 0) {
            activity.downloadList.addAll(DownloadEntity.Companion.onlyAttachments(activity.notice.getClone()));
        }
        else if (i == 1) {
            activity.downloadList.addAll(DownloadEntity.Companion.onlyImage(activity.notice.getClone()));
        }
        Timber.d("%s we will be downloading these %s", activity.notice.getImagePath(), activity.downloadList.size());
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        // The fragment gets its own copy of the entries, so later changes to the activity list do
        // not reach it.
        dialogFragment.downloadList.addAll(activity.downloadList);
        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.getTag());
    }
}
