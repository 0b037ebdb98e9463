/*
 * Reuses UserItemClickListener's Intent for a tapped user and adds the boolean extra
 * is_from_similars, set to true, before returning it.
 */
package com.brireza.helper;

import android.content.Intent;
import android.view.View;

import com.brireza.Data.User;

public class SimilarOnItemClickListener extends UserItemClickListener
{
    @Override
    protected Intent getIntent(User tappedUser, View view)
    {
        Intent intent = super.getIntent(tappedUser, view);
        intent.putExtra("is_from_similars", true);
        return intent;
    }
}
