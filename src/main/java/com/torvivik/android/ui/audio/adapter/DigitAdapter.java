/*
 * Shows a list of integers, each drawn as three digit images with their sum and a result text.
 * 1000 is taken off each value, and the first three characters of its decimal string are parsed as
 * digits. Only the row at position 0 shows the latest marker.
 */
package com.torvivik.android.ui.audio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BaseViewHolder;
import com.torvivik.android.binding.ItemDigitBinding;

public class DigitAdapter extends BaseQuickAdapter<Integer, DigitAdapter.DigitHolder> {


    public DigitAdapter() {
        super(null);
    }



    @Override
    protected void convert(DigitHolder holder, Integer item) {
        holder.bind(item);
    }

    @Override
    protected DigitHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DigitHolder(ItemDigitBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    static class DigitHolder extends BaseViewHolder<Integer, ItemDigitBinding> {

        DigitHolder(ItemDigitBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Integer item) {
            super.bind(item);

            // each of the first three digits of (item - 1000) is shown as its own image
            String str = String.valueOf(item - 1000);
            // Example: 1345 gives "345", which is digits 3, 4 and 5 with sum 12. A difference with
            // fewer than three characters, such as 1045 giving "45", or with a minus sign, throws
            // here. The catch logs it, and any view not yet set keeps what an earlier bind left.
            try {
                int firstNum = Integer.parseInt(String.valueOf(str.charAt(0)));
                int secondNum = Integer.parseInt(String.valueOf(str.charAt(1)));
                int thirdNum = Integer.parseInt(String.valueOf(str.charAt(2)));

                binding.ivDice1.setImageResource(digitImage(firstNum));
                binding.ivDice2.setImageResource(digitImage(secondNum));
                binding.ivDice3.setImageResource(digitImage(thirdNum));
                int total = firstNum + secondNum + thirdNum;
                binding.tvSum.setText(String.valueOf(total));
                // Three equal digits take this branch even when their sum is within 11 to 17.
                // Otherwise sums from 11 to 17 get the second text and all other sums the third.
                // So 3, 4, 5 (sum 12) gets the second text, and 5, 5, 5 (sum 15) gets the first.
                if(firstNum == secondNum && secondNum == thirdNum){
                    binding.tvResult.setText(2131822314);
                }else if(total >= 11 && total < 18){
                    binding.tvResult.setText(2131822312);
                }else {
                    binding.tvResult.setText(2131822313);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // getAdapterPosition returns -1 (NO_POSITION) while the holder has no adapter
            // position, which hides the marker.
            if (getAdapterPosition() == 0) {
                binding.viewLatest.setVisibility(View.VISIBLE);
                binding.viewLatestBg.setVisibility(View.VISIBLE);
            } else {
                binding.viewLatest.setVisibility(View.INVISIBLE);
                binding.viewLatestBg.setVisibility(View.INVISIBLE);
            }

        }


        /**
         * Digits 2 to 6 each map to their own image; 0, 1, 7, 8, 9 and any other value share the
         * default.
         */
        public int digitImage(int value) {
            switch (value) {
                case 2:
                    return 2131232345;
                case 3:
                    return 2131232346;
                case 4:
                    return 2131232347;
                case 5:
                    return 2131232348;

                case 6:
                    return 2131232349;

                default:
                    return 2131232344;
            }
        }
    }

}
