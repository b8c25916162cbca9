/*
 * Fills one download-list row from a DownloadTask and routes taps on that row back to Main. The
 * constructor looks up the row's views once and gives each holder its own one-pixel-high bitmap
 * and canvas. bind() repaints that canvas, and as its last step sets the bitmap into
 * progressImage, so the bar drawn by whichever branch ran is what appears. bind() reads
 * Main.selectedItems, Pref flags and the Main paints, and picks its branch by status first and by
 * state second. The click handlers turn the bound task into its LinkList index, broadcast an
 * action and call Main.refreshAll(), so every row rebinds with the new selection.
 */
package com.download.get;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.pro.R;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostRules;
import com.dv.get.download.LinkList;

/**
 * Serves as both the click and the long-click listener for downSelector and actionLayout. onClick
 * tells the two apart by view id.
 */
public final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Indexed by DownloadTask.categoryId in bind(). There are seven entries, so categoryId must
     * lie in 0..6 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static int[] typeIcons = {R.drawable.file_other, R.drawable.file_archive, R.drawable.file_program, R.drawable.file_video, R.drawable.file_music, R.drawable.file_image, R.drawable.file_text};

    public Bitmap bitmap;
    public Canvas canvas;
    public TextView nameView;
    public TextView sizeView;
    public TextView statusView;
    public TextView rateView;
    public ImageView progressImage;
    public ImageView statusIcon;
    public ImageView checkIcon;
    public ImageView dotsImage;
    public RelativeLayout actionLayout;
    public CheckBox checkBox;
    /**
     * Hides the inherited ViewHolder.itemView field. The constructor sets it to the same view that
     * is passed to super.
     */
    public View itemView;
    /**
     * The task from the last bind(). It is null until the first bind, and both click handlers do
     * nothing while it is null.
     */
    public DownloadTask item;

    public DownloadViewHolder(View paramView)
    {
        super(paramView);
        this.itemView = paramView;
        // Lets code that holds only the row view get this holder back through getTag().
        paramView.setTag(this);
        ((RelativeLayout) paramView.findViewById(R.id.downSelector)).setOnClickListener(this);
        ((RelativeLayout) paramView.findViewById(R.id.downSelector)).setOnLongClickListener(this);
        this.nameView = ((TextView) paramView.findViewById(R.id.textView1));
        this.sizeView = ((TextView) paramView.findViewById(R.id.textView2));
        this.statusView = ((TextView) paramView.findViewById(R.id.textView3));
        this.rateView = ((TextView) paramView.findViewById(R.id.textView4));
        this.progressImage = ((ImageView) paramView.findViewById(R.id.progressBar1));
        this.statusIcon = ((ImageView) paramView.findViewById(R.id.imageView01));
        this.checkIcon = ((ImageView) paramView.findViewById(R.id.imageView02));
        this.actionLayout = ((RelativeLayout) paramView.findViewById(R.id.relativeView02));
        // A width of barWidth + 1 keeps pixel column barWidth, the far end of a full bar, inside
        // the bitmap. The height is 1 because the FIT_XY scale type set below stretches it over
        // the whole progressImage.
        this.bitmap = Bitmap.createBitmap(AppUtils.barWidth + 1, 1, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.actionLayout.setOnClickListener(this);
        this.actionLayout.setOnLongClickListener(this);
        this.checkBox = ((CheckBox) paramView.findViewById(R.id.checkBox02));
        this.dotsImage = ((ImageView) paramView.findViewById(R.id.relativeView02_dots));
        AppUtils.styleIcon(this.dotsImage);
    }

    public final void bind(DownloadTask paramDownloadTask)
    {
        this.item = paramDownloadTask;
        AppUtils.applyTextSize(this.nameView, Pref.nameColor);
        AppUtils.applyTextSize(this.sizeView, Pref.infoColor);
        AppUtils.applyTextSize(this.statusView, Pref.infoColor);
        AppUtils.applyTextSize(this.rateView, Pref.infoColor);

        int j;
        // The checkbox is used only with colrTheme 0 and when the layout has one. Otherwise
        // selection is shown by the activated state.
        if (Pref.colrTheme == 0 && this.checkBox != null) {
            // The checkbox replaces the type icon only while at least one item is selected. With
            // an empty selection, the type icon shows instead.
            if (Main.selectedItems.size() != 0) {
                this.checkBox.setChecked(Main.selectedItems.contains(paramDownloadTask));
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkIcon.setVisibility(View.GONE);
            } else {
                this.checkBox.setVisibility(View.GONE);
                this.checkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.itemView.setActivated(Main.selectedItems.contains(paramDownloadTask));

        }
        // The dots button is hidden while any item is selected, in every theme.
        this.dotsImage.setVisibility(Main.selectedItems.size() != 0 ? View.GONE : View.VISIBLE);
        AppUtils.setText(this.nameView, paramDownloadTask.fileName);
        AppUtils.setImage(this.checkIcon, typeIcons[paramDownloadTask.categoryId]);
        // This four-argument drawBar runs on every bind, before any branch draws over the same
        // reused canvas with fillPaint or linePaint.
        AppUtils.drawBar(this.progressImage, this.canvas, AppUtils.barWidth, Main.mainPaint);
        // The status checks run before any state check, so a task with status 1 to 8 never reaches
        // the state branches. The bar here is drawn only when mobileBytes is non-zero, which keeps
        // the division off zero. The multiply comes before the divide so small fractions are not
        // truncated. For example, barWidth 200, digestedBytes 50 and mobileBytes 200 fill
        // 200*50/200 = 50 columns.
        if ((paramDownloadTask.status == 1) || (paramDownloadTask.status == 2)) {
            AppUtils.setImage(this.statusIcon, R.drawable.stat_card_blue);
            AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.digestedBytes));
            AppUtils.setText(this.rateView, AppUtils.formatSize(paramDownloadTask.mobileBytes));
            AppUtils.setText(this.statusView, paramDownloadTask.status == 1 ? R.string.s712 : R.string.s059);
            if (paramDownloadTask.mobileBytes != 0L)
                AppUtils.drawBar(this.progressImage, this.canvas, 0.0F, AppUtils.barWidth * paramDownloadTask.digestedBytes / paramDownloadTask.mobileBytes, Main.fillPaint);
        } else if ((paramDownloadTask.status == 3) || (paramDownloadTask.status == 4) || (paramDownloadTask.status == 5)) {
            // Statuses 3 to 5 clear both the size and rate texts. Status 3 shows s067, while 4 and
            // 5 share s060.
            AppUtils.setImage(this.statusIcon, R.drawable.stat_card_blue);
            AppUtils.setText(this.sizeView, "");
            AppUtils.setText(this.rateView, "");
            AppUtils.setText(this.statusView, paramDownloadTask.status == 3 ? R.string.s067 : R.string.s060);
        } else if ((paramDownloadTask.status == 6) || (paramDownloadTask.status == 7) || (paramDownloadTask.status == 8)) {
            // Statuses 6 to 8 show digestedBytes and byteRate. Only status 6 draws a fill, sized
            // by digestedBytes over byteRate in the same multiply-then-divide way.
            AppUtils.setImage(this.statusIcon, R.drawable.stat_card_blue);
            AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.digestedBytes));
            AppUtils.setText(this.rateView, AppUtils.formatSize(paramDownloadTask.byteRate));
            if (paramDownloadTask.status == 6) {
                AppUtils.setText(this.statusView, R.string.s068);
                AppUtils.drawBar(this.progressImage, this.canvas, 0.0F, AppUtils.barWidth * paramDownloadTask.digestedBytes / paramDownloadTask.byteRate, Main.fillPaint);
            } else if (paramDownloadTask.status == 7) {
                AppUtils.setText(this.statusView, R.string.s069);
            } else if (paramDownloadTask.status == 8) {
                AppUtils.setText(this.statusView, R.string.s070);
            }
        } else if (paramDownloadTask.state == 3) {
            // This is reached only when the status is outside 1..8. State 3 shows the pause icon
            // and s061 with empty size and rate texts.
            AppUtils.setImage(this.statusIcon, R.drawable.stat_pause_green);
            AppUtils.setText(this.sizeView, "");
            AppUtils.setText(this.rateView, "");
            AppUtils.setText(this.statusView, R.string.s061);
        } else if (paramDownloadTask.state == 4) {
            // State 4 shows the task's tag text as the error line when it is non-empty, and falls
            // back to s063 when the tag is empty.
            AppUtils.setImage(this.statusIcon, R.drawable.stat_error_red);
            AppUtils.setText(this.sizeView, "");
            AppUtils.setText(this.rateView, "");
            if (paramDownloadTask.tag.length() == 0) {
                AppUtils.setText(this.statusView, R.string.s063);
            } else {

                AppUtils.setText(this.statusView, paramDownloadTask.tag);
            }
        } else if (paramDownloadTask.state == 2) {
            // The blue icon needs both statNotExists and slot 2. The same condition replaces the
            // rate text with s044.
            if ((Pref.statNotExists) && (paramDownloadTask.slot == 2))
                AppUtils.setImage(this.statusIcon, R.drawable.stat_success_blue);
            else
                AppUtils.setImage(this.statusIcon, R.drawable.stat_success_green);
            // With statTimeFin on and a non-zero endedAt, all three values are joined into
            // sizeView with "  |  " and statusView is left empty. The size part uses mobileBytes,
            // or remainingBytes() when mobileBytes is zero. The other two parts are sessionBytes
            // formatted as a speed and wifiBytes formatted as a time.
            if ((Pref.statTimeFin) && (paramDownloadTask.endedAt != 0L)) {
                AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.mobileBytes != 0L ? paramDownloadTask.mobileBytes : paramDownloadTask.segmentManager.remainingBytes()) + "  |  " + AppUtils.formatSpeed(paramDownloadTask.sessionBytes) + "  |  " + AppUtils.formatTime(paramDownloadTask.wifiBytes));
                AppUtils.setText(this.rateView, ((Pref.statNotExists) && (paramDownloadTask.slot == 2)) ? AppUtils.getString(R.string.s044) : AppUtils.completedText(paramDownloadTask));
                AppUtils.setText(this.statusView, "");
            } else {
                // Without the finish-time layout, the finished row shows downloadedBytes,
                // wifiBytes as a time and sessionBytes as a speed, each in its own view.
                AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.downloadedBytes));
                AppUtils.setText(this.rateView, ((Pref.statNotExists) && (paramDownloadTask.slot == 2)) ? AppUtils.getString(R.string.s044) : AppUtils.formatTime(paramDownloadTask.wifiBytes).toString());
                AppUtils.setText(this.statusView, AppUtils.formatSpeed(paramDownloadTask.sessionBytes));
            }
            // A finished task always gets a full-width bar in linePaint.
            AppUtils.drawBar(this.progressImage, this.canvas, 0.0F, AppUtils.barWidth, Main.linePaint);
        } else {
            // Any state not handled above lands here, so both state 1 and every other value reach
            // this block. State 1 gets a start icon, which is blue only when statNotResume is on
            // and retryCount is exactly 1. Every other state gets the plan icon or the stop icon,
            // depending on HostRules.resolveNeedsConfirm.
            if (paramDownloadTask.state == 1)
                AppUtils.setImage(this.statusIcon, (Pref.statNotResume) && (paramDownloadTask.retryCount == 1) ? R.drawable.stat_start_blue : R.drawable.stat_start_green);
            else {
                AppUtils.setImage(this.statusIcon, HostRules.resolveNeedsConfirm(paramDownloadTask) ? R.drawable.menu_plan_blue : R.drawable.stat_stop_red);
            }
            // A state-1 task with a non-zero mode shows only a status line. Mode 1 joins s206, the
            // counter and s223 with spaces, so a counter of 3 gives "<s206> 3 <s223>". Modes 2 to
            // 4 show fixed strings, and any other mode sets no status text.
            if ((paramDownloadTask.state == 1) && (paramDownloadTask.mode != 0)) {
                AppUtils.setText(this.sizeView, "");
                AppUtils.setText(this.rateView, "");
                switch (paramDownloadTask.mode) {
                    case 1:
                        AppUtils.setText(this.statusView, AppUtils.getString(R.string.s206) + " " + paramDownloadTask.counter + " " + AppUtils.getString(R.string.s223));
                        break;
                    case 4:
                        AppUtils.setText(this.statusView, AppUtils.getString(R.string.s739));
                        break;
                    case 3:
                        AppUtils.setText(this.statusView, AppUtils.getString(R.string.s738));
                        break;
                    case 2:
                        AppUtils.setText(this.statusView, AppUtils.getString(R.string.s053));
                        break;
                    default:
                        break;
                }
            }
            else if ((paramDownloadTask.state == 0) && ((paramDownloadTask.waitingWifi) || (paramDownloadTask.waitingSpace) || (paramDownloadTask.waitingNetwork))) {
                // A waiting state-0 task shows s738 when it waits for Wi-Fi or for the network. It
                // shows s739 only when it is waiting for space alone.
                AppUtils.setText(this.sizeView, "");
                AppUtils.setText(this.rateView, "");
                AppUtils.setText(this.statusView, AppUtils.getString((paramDownloadTask.waitingWifi) || (paramDownloadTask.waitingNetwork) ? R.string.s738 : R.string.s739));
            } else if ((paramDownloadTask.state == 1) && (paramDownloadTask.activeSegment != null)) {
                // This replaces the start icon chosen above with the properties icon, because the
                // icon was already set before this branch ran.
                AppUtils.setImage(this.statusIcon, R.drawable.menu_prop_blue);
                AppUtils.setText(this.sizeView, "");
                AppUtils.setText(this.rateView, "");
                AppUtils.setText(this.statusView, R.string.s052);
            } else {
                // When mobileBytes is zero, no ratio can be formed, so only remainingBytes() is
                // shown and no fill is drawn beyond the base bar. The rate line shows
                // completedText only when statTimeAdd is on, the state is 0 and wifiBytes is 0.
                if (paramDownloadTask.mobileBytes == 0L) {
                    AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.segmentManager.remainingBytes()));
                    AppUtils.setText(this.rateView, (Pref.statTimeAdd) && (paramDownloadTask.state == 0) && (paramDownloadTask.wifiBytes == 0L) ? AppUtils.completedText(paramDownloadTask) : AppUtils.formatTime(paramDownloadTask.wifiBytes).toString());
                } else {
                    // An exception from any call in this block is caught and dropped. The rest of
                    // bind(), including the status text and the final setImage, still runs.
                    try {
                        // Shown as loaded/total, e.g. "5 MB/20 MB", with " (25%)" added when
                        // statProc is on.
                        AppUtils.setText(this.sizeView, AppUtils.formatSize(paramDownloadTask.segmentManager.remainingBytes()) + "/" + AppUtils.formatSize(paramDownloadTask.mobileBytes) + (Pref.statProc ? " (" + AppUtils.getPercent(paramDownloadTask) + "%)" : ""));
                        // This becomes two times joined by "/", formatted from wifiBytes and
                        // pendingBytes. completedText replaces it only when statTimeAdd is on, the
                        // state is 0, and both values are zero.
                        AppUtils.setText(this.rateView, (Pref.statTimeAdd) && (paramDownloadTask.state == 0) && (paramDownloadTask.wifiBytes == 0L) && (paramDownloadTask.pendingBytes == 0L) ? AppUtils.completedText(paramDownloadTask) : AppUtils.formatTime(paramDownloadTask.wifiBytes) + "/" + AppUtils.formatTime(paramDownloadTask.pendingBytes));
                        // a single bar is drawn here, otherwise the parts draw themselves
                        if (paramDownloadTask.segmentManager.size() == 0) {
                            // For example, barWidth 300, remainingBytes() of 5 MB and mobileBytes
                            // of 20 MB give 300*5/20 = 75 filled columns.
                            AppUtils.drawBar(this.progressImage, this.canvas, 0.0F, AppUtils.barWidth * paramDownloadTask.segmentManager.remainingBytes() / paramDownloadTask.mobileBytes, Main.linePaint);
                        }
                        else
                        {
                            // The holder passes itself, so drawChunks can reach its public canvas
                            // and bitmap fields.
                            paramDownloadTask.segmentManager.drawChunks(this);
                        }
                    } catch (Throwable localThrowable) {
                    }
                }
                // A state-0 task with no sessionBytes shows an empty status line rather than a
                // zero speed.
                if ((paramDownloadTask.state == 0) && (paramDownloadTask.sessionBytes == 0L)) {
                    AppUtils.setText(this.statusView, "");
                } else {
                    // The value from resolveRetries is formatted as a speed in the bracketed part.
                    j = HostRules.resolveRetries(paramDownloadTask);
                    // The code in brackets is added only when statSpeedMax is set and j is not
                    // 961.
                    AppUtils.setText(this.statusView, AppUtils.formatSpeed(paramDownloadTask.sessionBytes) + (Pref.statSpeedMax && j != 961 ? " (" + AppUtils.formatSpeed(j) + ")" : ""));
                }
                // This must stay after the status and rate texts above, because it overwrites both
                // with the two formatClock values whenever a state-0 task needs confirmation.
                if ((paramDownloadTask.state == 0) && (HostRules.resolveNeedsConfirm(paramDownloadTask))) {
                    AppUtils.setText(this.statusView, AppUtils.formatClock(HostRules.resolveCookies(paramDownloadTask)));
                    AppUtils.setText(this.rateView, AppUtils.formatClock(HostRules.resolveReferer(paramDownloadTask)));
                }
            }
        }

        // This hands the finished bitmap to the view only after every drawBar and drawChunks call
        // for this bind.
        AppUtils.setImage(this.progressImage, this.bitmap);
    }

    @Override
    public final void onClick(View paramView)
    {
        // A tap that arrives before the first bind() is ignored.
        if (this.item == null) {
            return;
        }
        // Main is told the row's position in LinkList, not the task itself.
        int i = LinkList.indexOf(this.item);
        // A tap outside the action area while nothing is selected calls broadcastActionsSelect. A
        // tap on the action area, or any tap while a selection exists, calls broadcastActionClick.
        if ((paramView.getId() != R.id.relativeView02) && (Main.selectedItems.size() == 0)) {
            Main.broadcastActionsSelect(i);
        }
        else
        {
            Main.broadcastActionClick(i);
        }
        // All rows are refreshed, not just this one, because selection changes the checkbox,
        // activated and dots display of every row.
        Main.refreshAll();
    }

    @Override
    public final boolean onLongClick(View paramView)
    {
        // A long press always sends broadcastActionClick, whichever view was pressed and whether
        // or not a selection exists.
        if (this.item != null) {
            Main.broadcastActionClick(LinkList.indexOf(this.item));
            Main.refreshAll();
        }
        // Returning true consumes the long press, so Android does not also deliver an onClick for
        // it.
        return true;
    }
}
