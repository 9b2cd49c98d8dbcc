/*
 * Turns a tap on one of the report dialog's share buttons into a share call. The button's index
 * picks a ShareTarget: 0 to 6 each map to one target, and any other value falls through to
 * ANDROID. The listener then passes the owning fragment's activity, its payload field and that
 * target to the owner's share method. Last, it dismisses the owner's dialog field if that field is
 * set. Every branch runs the same steps and differs only in the target constant.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import sharing.ShareTarget;

public final class ShareClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 WhatsApp, 1 Facebook, 2 Telegram, 3 Twitter, 4 message, 5
     * copy, 6 report, and anything else, negative values included, Android.
     */
    public final int index;
    /**
     * Fragment whose activity, payload and dialog fields each branch reads when the button is
     * tapped.
     */
    public final ReportDialogFragment owner;

    public ShareClickListener(ReportDialogFragment dialog, int index) {
        this.index = index;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                // valueOf on a constant's own name returns that same constant, so target is simply
                // WHATSAPP.
                ShareTarget target = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
                ReportDialogFragment dialog = owner;
                // The share call runs before the dismiss, so the owner's fields are still in use
                // while sharing starts.
                dialog.share(dialog.requireActivity(), dialog.payload, target);
                Dialog dialog2 = dialog.dialog;
                // If the owner's dialog field is null, nothing is dismissed and the method still
                // ends normally.
                if (dialog2 != null) {
                    dialog2.dismiss();
                    // The return here and the break below both leave onClick, because no code
                    // follows the switch.
                    return;
                }
                break;
            case 1:
                ShareTarget target2 = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
                ReportDialogFragment dialog3 = owner;
                dialog3.share(dialog3.requireActivity(), dialog3.payload, target2);
                Dialog dialog4 = dialog3.dialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                    return;
                }
                break;
            case 2:
                ShareTarget target3 = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
                ReportDialogFragment dialog5 = owner;
                dialog5.share(dialog5.requireActivity(), dialog5.payload, target3);
                Dialog dialog6 = dialog5.dialog;
                if (dialog6 != null) {
                    dialog6.dismiss();
                    return;
                }
                break;
            case 3:
                ShareTarget target4 = ShareTarget.valueOf(ShareTarget.TWITTER.name());
                ReportDialogFragment dialog7 = owner;
                dialog7.share(dialog7.requireActivity(), dialog7.payload, target4);
                Dialog dialog8 = dialog7.dialog;
                if (dialog8 != null) {
                    dialog8.dismiss();
                    return;
                }
                break;
            case 4:
                ShareTarget target5 = ShareTarget.valueOf(ShareTarget.MESSAGE.name());
                ReportDialogFragment dialog9 = owner;
                dialog9.share(dialog9.requireActivity(), dialog9.payload, target5);
                Dialog dialog10 = dialog9.dialog;
                if (dialog10 != null) {
                    dialog10.dismiss();
                    return;
                }
                break;
            case 5:
                ShareTarget target6 = ShareTarget.valueOf(ShareTarget.COPY.name());
                ReportDialogFragment dialog11 = owner;
                dialog11.share(dialog11.requireActivity(), dialog11.payload, target6);
                Dialog dialog12 = dialog11.dialog;
                if (dialog12 != null) {
                    dialog12.dismiss();
                    return;
                }
                break;
            case 6:
                ShareTarget target7 = ShareTarget.valueOf(ShareTarget.REPORT.name());
                ReportDialogFragment dialog13 = owner;
                dialog13.share(dialog13.requireActivity(), dialog13.payload, target7);
                Dialog dialog14 = dialog13.dialog;
                if (dialog14 != null) {
                    dialog14.dismiss();
                    return;
                }
                break;
            // Also catches any index outside 0 to 6, so a misnumbered button shares through the
            // generic Android target instead of failing.
            default:
                ShareTarget target8 = ShareTarget.valueOf(ShareTarget.ANDROID.name());
                ReportDialogFragment dialog15 = owner;
                dialog15.share(dialog15.requireActivity(), dialog15.payload, target8);
                Dialog dialog16 = dialog15.dialog;
                if (dialog16 != null) {
                    dialog16.dismiss();
                    return;
                }
                break;
        }
    }
}
