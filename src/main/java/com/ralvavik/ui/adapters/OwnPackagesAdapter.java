package com.ralvavik.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel2;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.PremiumQuizOwnPackageDetailsFragment;

import java.util.ArrayList;

/**
 * Lists owned premium packages from the shared static list, which its screen clears and fills
 * on each visit. A tapped package opens PremiumQuizOwnPackageDetailsFragment with its link, id
 * and name.
 */
public class OwnPackagesAdapter extends RecyclerView.Adapter<OwnPackagesAdapter.ViewHolder> {

    public static ArrayList<PackageOwnModel2> packageModels = new ArrayList<>();

    private Context context;

    /**
     * The context must be a HomeActivity, since a tap swaps its container.
     */
    public OwnPackagesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_own_package_premium, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(packageModels.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageOwnModel2 model = packageModels.get(position);
                // The details fragment reads these three keys without a null check on the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("link", model.getLink());
                bundle.putString("package_id", model.getPackage_id());
                bundle.putString("package_name", model.getName());
                PremiumQuizOwnPackageDetailsFragment fragment = new PremiumQuizOwnPackageDetailsFragment();
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
