package container;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.appworld.statusdownload.R;

/**
 * One section of MainActivity: shows its root fragment, and the fragments opened over it, in a
 * FrameLayout of its own, with a back stack of its own.
 */
public class BaseContainerFragment extends Fragment {
    /**
     * Null after recreation, when the no-arg constructor runs.
     */
    private Fragment rootFragment;

    /**
     * After recreation the no-arg constructor runs, and the child fragments come back from the
     * saved state instead.
     */
    @SuppressLint("ValidFragment")
    public BaseContainerFragment(Fragment rootFragment) {
        this.rootFragment = rootFragment;
    }

    public BaseContainerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the child manager restores the fragments itself. Adding the root again
        // would stack a duplicate, and rootFragment is null then.
        if (savedInstanceState == null) {
            addFragment(rootFragment, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    /**
     * Replaces the shown fragment, keeping the replaced one on this section's back stack when asked.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replace removes the shown fragment. It comes back on pop only if this transaction went
        // on the back stack.
        transaction.replace(R.id.container_framelayout, fragment);
        if (addToBackStack) {
            // The root goes in without a back stack entry, so popping can never leave the section
            // empty.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Shows the fragment before the current one again; false when the back stack is empty.
     */
    public boolean popFragment() {
        // Runs the pop now, not later, so callers can read the back stack count right after.
        return getChildFragmentManager().popBackStackImmediate();
    }
}
