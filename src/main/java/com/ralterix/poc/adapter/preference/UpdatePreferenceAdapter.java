/*
 * Shows editable preference rows whose checkbox picture comes from two model fields: the string
 * isChecked picks checked or unchecked, and skillsValidation equal to 1 picks the inactive
 * variant. Taps on rows with skillsValidation 0 flip both the boolean and the string check state
 * on the model. They also add or remove the preference id in
 * UpdatePreferencesActivity.preferencesListToUpdate, a static list shared with that screen. The
 * model changes in place, so a rebind shows the tapped state.
 */
package com.ralterix.poc.adapter.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.model.prefrence.UpdatePrefernceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: UpdatePreferenceAdapter
 * Description:This class use for Update Preference screen.
 */
public class UpdatePreferenceAdapter extends RecyclerView.Adapter<UpdatePreferenceAdapter.MyViewHolder> {
    /**
     * Caller's list, changed in place by row taps.
     */
    List<UpdatePrefernceModel> mList;
    /**
     * A new empty list replaces this one at every bind, so it holds only taps made since the most
     * recent bind of any row.
     */
    List<String> mUpdatePrefrenceListId;
    Context mContext;
    public UpdatePreferenceAdapter(List<UpdatePrefernceModel> mlist, FragmentActivity activity) {
        super();
        this.mList=mlist;
        this.mContext=activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_update_preference_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //Model call
        UpdatePrefernceModel updatePrefernceResponse = mList.get(position);
        //Prefernce List
        mUpdatePrefrenceListId =new ArrayList<>();

        //Add remove condition
        if (updatePrefernceResponse.getIsChecked().equalsIgnoreCase("true")){
            // isChecked is compared ignoring case; "TRUE" with skillsValidation 1 gives
            // ic_checked_inactive, and with 0 gives ic_checked_blue.
            if (updatePrefernceResponse.getSkillsValidation()==1) {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_checked_inactive);
            }else
            {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_checked_blue);
            }
        }else {
            if (updatePrefernceResponse.getSkillsValidation()==1) {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_unchecked_inactive);
            }else {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_uncheck);
            }
        }
        // Clears any checked-change listener before the state is set from the model, so setChecked
        // does not report a change that came from binding.
        holder.mCheckbox.setOnCheckedChangeListener(null);
        holder.mCheckbox.setChecked(updatePrefernceResponse.isCheck());
        holder.mCheckbox.setOnClickListener(view -> {
            // Only validation-0 rows can be edited; if isChecked holds neither "true" nor "false",
            // neither branch runs and the tap changes nothing.
            if (updatePrefernceResponse.getSkillsValidation()==0){
                if (updatePrefernceResponse.getIsChecked().equalsIgnoreCase("true")){
                    updatePrefernceResponse.setCheck(false);
                    updatePrefernceResponse.setIsChecked("false");
                    mUpdatePrefrenceListId.remove(updatePrefernceResponse.getPreferenceId());
                    holder.mCheckbox.setBackgroundResource(R.drawable.ic_uncheck);
                    UpdatePreferencesActivity.preferencesListToUpdate.remove(updatePrefernceResponse.getPreferenceId());
                }else if (updatePrefernceResponse.getIsChecked().equalsIgnoreCase("false")){
                    updatePrefernceResponse.setCheck(true);
                    updatePrefernceResponse.setIsChecked("true");
                    mUpdatePrefrenceListId.add(updatePrefernceResponse.getPreferenceId());
                    holder.mCheckbox.setBackgroundResource(R.drawable.ic_checked_blue);
                    UpdatePreferencesActivity.preferencesListToUpdate.add(updatePrefernceResponse.getPreferenceId());
                }
            }
        });
        //Position wise get Preference name
        holder.mTvName.setText(updatePrefernceResponse.getPreference());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //inner class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTvName;
        AppCompatCheckBox mCheckbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.updatePreference_tv);
            mCheckbox = itemView.findViewById(R.id.updatePcheckIv);
        }
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }
    /**
     * Callback shape for handing a list of id strings to an owner.
     */
    public interface ListOwner {
        void push(ArrayList<String> stringList);
    }
}
