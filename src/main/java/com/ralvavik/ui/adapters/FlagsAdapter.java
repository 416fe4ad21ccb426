/*
 * Lists exam questions as numbered, tappable flag cells and forwards the tapped index to a
 * FlagInterface. One of two lists backs it, paid questions or free ones, chosen by the constructor
 * used, and the isFree flag picks which list the item count and divider logic read.
 */
package com.ralvavik.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.ExamQuestionFreeModel;
import com.ralvavik.network.models.ExamQuestionModel;
import com.ralvavik.ui.fragments.exam_premium.FlagInterface;

import java.util.ArrayList;

public class FlagsAdapter extends RecyclerView.Adapter<FlagsAdapter.ViewHolder> {

    /**
     * Set to true only through the three-argument constructor; it must match the list that was
     * supplied, since the other list stays null.
     */
    public boolean isFree=false;
    private ArrayList<ExamQuestionModel> flags;
    private ArrayList<ExamQuestionFreeModel> flagsFree;
    private FlagInterface flagInterface;

    public FlagsAdapter(ArrayList<ExamQuestionModel> flags, FlagInterface flagInterface) {
        this.flags = flags;
        this.flagInterface = flagInterface;
    }

    public FlagsAdapter(ArrayList<ExamQuestionFreeModel> flagsFree, FlagInterface flagInterface, boolean isFree) {
        this.flagsFree = flagsFree;
        this.flagInterface = flagInterface;
        this.isFree=isFree;
    }


    @Override
    public FlagsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_flag, parent, false);
        return new FlagsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlagsAdapter.ViewHolder holder, int position) {

        // Shows a 1-based number, so position 0 reads "1", while the click below reports the
        // 0-based position.
        holder.flag_index.setText(position + 1 + "");
        holder.flag_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagInterface.onFlagClick(position);
            }
        });

        // Hides the divider under the final cell of whichever list is active, e.g. position 4 of
        // five free questions.
        if (isFree){
            if (position == flagsFree.size()-1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }else {
            if (position == flags.size()-1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }



    }

    /**
     * Counts the same list that isFree selects in onBindViewHolder, so bound positions stay inside
     * that list.
     */
    @Override
    public int getItemCount() {
        if (isFree){
            return flagsFree.size();

        }else {
            return flags.size();

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView flag_index;
        View divider;
        ViewHolder(View itemView) {
            super(itemView);
            flag_index = itemView.findViewById(R.id.flag_index);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
