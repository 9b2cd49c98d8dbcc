// AppCompat's AlertDialog.Builder.setView() and setTitle() (MaterialAlertDialogBuilder extends it), as the minifier inlined them into ThemePickerDialog.onCreateDialog (which now calls MaterialAlertDialogBuilder):
import alert.DialogParams;
        /**
         * The grid view and a title looked up with getString are written straight into the
         * builder's params object.
         */
        DialogParams params = (DialogParams) dialogBuilder.params;
        params.view = gridView;
        params.title = getString(2131951975);
