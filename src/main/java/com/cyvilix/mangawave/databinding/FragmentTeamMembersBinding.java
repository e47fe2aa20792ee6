/*
 * Binds fragment_team_members. Its root LinearLayout also serves as membersMainLay and must hold
 * one RecyclerView. Both inflate overloads pass the inflated root to bind, which throws
 * NullPointerException with the id's resource name when that RecyclerView is absent.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Holds the views of fragment_team_members. membersMainLay and getRoot() return the same
 * LinearLayout.
 */
public final class FragmentTeamMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout membersMainLay;

  @NonNull
  public final RecyclerView teamMembersRV;

  private FragmentTeamMembersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout membersMainLay, @NonNull RecyclerView teamMembersRV) {
    this.rootView = rootView;
    this.membersMainLay = membersMainLay;
    this.teamMembersRV = teamMembersRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand, so bind gets the layout root. Attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_team_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamMembersBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The root itself becomes membersMainLay without any lookup. A root that is not a
      // LinearLayout therefore fails here with ClassCastException, before the child is checked.
      LinearLayout membersMainLay = (LinearLayout) rootView;

      // This is the only child searched for, and only among the root's descendants.
      id = R.id.teamMembersRV;
      RecyclerView teamMembersRV = ViewBindings.findChildViewById(rootView, id);
      if (teamMembersRV == null) {
        break missingId;
      }

      return new FragmentTeamMembersBinding((LinearLayout) rootView, membersMainLay, teamMembersRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
