/*
 * A DialogFragment that shows a titled alert with an OK button for an in-room game; newInstance
 * stores the game id in its arguments and keeps the FragmentManager it will be added to.
 */
package com.torvivik.android.ui.audio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The rules card of an in-room game (1000 dice, 1002 fish, 1003 fruit, 1004 plane), titled with
 * the game's name.
 */
public class DiceRuleDialog extends DialogFragment {
    /**
     * Set only by newInstance and not kept in the arguments, so showAllowingLoss works on an
     * instance made there.
     */
    private FragmentManager host;

    public static DiceRuleDialog newInstance(FragmentManager manager, int gameId) {
        DiceRuleDialog dialog = new DiceRuleDialog();
        dialog.host = manager;
        Bundle args = new Bundle();
        args.putInt("intent_type", gameId);
        dialog.setArguments(args);
        return dialog;
    }

    /** Shown even after the host's state was saved. */
    public DiceRuleDialog showAllowingLoss() {
        host.beginTransaction().add(this, "DiceRuleDialog").commitAllowingStateLoss();
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Read from the arguments rather than a field, so the title survives the fragment being
        // recreated.
        int gameId = requireArguments().getInt("intent_type");
        return new AlertDialog.Builder(requireContext())
                .setTitle(gameName(gameId))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }

    /** The game names used by the game picker. */
    private static int gameName(int gameId) {
        // Any id but 1002, 1003 and 1004, including 1000, gets the default title.
        switch (gameId) {
            case 1002:
                return 2131822230;
            case 1003:
                return 2131822319;
            case 1004:
                return 2131822277;
            default:
                return 2131822200;
        }
    }
}
