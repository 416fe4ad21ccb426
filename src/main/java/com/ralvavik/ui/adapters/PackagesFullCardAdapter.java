/*
 * Shows packages as full-width search cards with name, course, a struck-through previous price,
 * the current price, a rating and a Picasso image, and opens PackageDetailsPreviewFragment for the
 * tapped package. It matches PackagesAdapter except for the inflated layout. Callers fill the
 * public models list, and replaceFragment adds the preview on top of the fragment already in the
 * container rather than replacing it.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.PackageDetailsPreviewFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PackagesFullCardAdapter extends RecyclerView.Adapter<PackagesFullCardAdapter.ViewHolder> {
    /**
     * Created empty; callers fill it directly, and bind and click index it by position.
     */
    public ArrayList<PackageOwnModel> models;
    private Context context;

    public PackagesFullCardAdapter(Context context) {
        this.models = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This full-width card layout is the only difference from PackagesAdapter, and it must
        // have the same view ids the ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_package_search_full_width, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());
        holder.course.setText(models.get(position).getCourse());
        holder.price_before.setText(models.get(position).getPrevious_price());
        // The flag is OR-ed into the current paint flags on each bind, so every reused holder
        // keeps the strike-through.
        holder.price_before.setPaintFlags(holder.price_before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price_after.setText(models.get(position).getCurrent_price());
        holder.rating_bar.setRating(models.get(position).getRate());
        // Picasso loads asynchronously and cancels the pending load of the row this ImageView
        // showed before.
        Picasso.get().load(models.get(position).getImg_medium()).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package id goes to the preview as a String built with + "".
                replaceFragment(PackageDetailsPreviewFragment.newInstance(models.get(position).getId() + ""));
            }
        });
    }

    /**
     * Requires HomeActivity as the context because of the cast. add puts the new fragment over the
     * current one, which stays in the container.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = ((HomeActivity) context).getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            Fragment currentFragment = manager.findFragmentById(R.id.container);
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                // Adding a preview over a preview skips the back stack, so that layer cannot be
                // popped with Back.
                transaction.add(R.id.container, fragment).commit();
            } else {
                // Otherwise the add is recorded and Back pops it, revealing the fragment under it.
                transaction.add(R.id.container, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, price_before, price_after, course;
        public RatingBar rating_bar;
        public ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            price_before = itemView.findViewById(R.id.price_before);
            price_after = itemView.findViewById(R.id.price_after);
            course = itemView.findViewById(R.id.course);
            rating_bar = itemView.findViewById(R.id.rating_bar);
        }
    }
}
