/*
 * Click handler that closes the fragment's deleteImageDialog through holder and deletes nothing;
 * that dialog must already be assigned when the click arrives.
 */
package app.profile;


import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
            public final ProfileImageOptionsListener holder;

            @Override
            public final void onClick(View view) {
                holder.fragment.deleteImageDialog.dismiss();
            }

            public DismissClickListener(ProfileImageOptionsListener holder) {
                this.holder = holder;
            }
        }
