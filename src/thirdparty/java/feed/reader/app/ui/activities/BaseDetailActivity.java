// AppCompat's AlertDialog.Builder.setTitle() and setSingleChoiceItems(), as the minifier inlined them into BaseDetailActivity.onOptionsItemSelected (which now calls AlertDialog.Builder):
import alert.DialogParams;
            DialogParams params = (DialogParams) builder.params;
            /**
             * getText resolves the string resource right away through params.context, so title
             * holds the text, not the resource id.
             */
            params.title = params.context.getText(R.string.action_font_size);
            params.items = fontSizes;
            params.onClickListener = sizeClickListener;
            params.checkedItem = currentItem;
            params.isSingleChoice = true;
