package com.example.myapplication

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The home fragment where the user can press a button to trigger the emergency process and cancel it
 */
class HomeFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FloatingActionButton>(R.id.fab_settings).setOnClickListener {
            // The action id is resolved against the current destination, so navigate throws unless
            // this fragment is the one currently shown.
            this.findNavController().navigate(R.id.action_homeFragment_to_settingsFragment)
        }
        loadSettings()

        // The button/button2 pair swaps on each click, so after either click exactly one of them
        // is visible, and the progress bar shows only while button2 does.
        requireView().findViewById<Button>(R.id.button).setOnClickListener {
            // Make the progress bar visible and getting rid of the button
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button).visibility = View.GONE
            requireView().findViewById<Button>(R.id.button2).visibility = View.VISIBLE
        }

        requireView().findViewById<Button>(R.id.button2).setOnClickListener {
            // Make the button visible and getting rid of the progress bar
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.button).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button2).visibility = View.GONE
        }

        // button3 and button4 swap the same way, so button4 undoes what button3 starts.
        requireView().findViewById<Button>(R.id.button3).setOnClickListener {
            // Make the panic button visible and getting rid of the call button
            requireView().findViewById<Button>(R.id.button4).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button3).visibility = View.GONE
            // Each message is posted LENGTH_SHORT (2 s) after the one before, so button4 can stop the rest.
            var toastToShow = Toast.makeText(context, "Calling in 5", Toast.LENGTH_SHORT)
            toastToShow.show()
            toastToShow = Toast.makeText(context, "Calling in 4", Toast.LENGTH_SHORT)
            handler.postDelayed(toastToShow::show, 2000)
            toastToShow = Toast.makeText(context, "Calling in 3", Toast.LENGTH_SHORT)
            handler.postDelayed(toastToShow::show, 4000)
            toastToShow = Toast.makeText(context, "Calling in 2", Toast.LENGTH_SHORT)
            handler.postDelayed(toastToShow::show, 6000)
            toastToShow = Toast.makeText(context, "Calling in 1", Toast.LENGTH_SHORT)
            handler.postDelayed(toastToShow::show, 8000)
            toastToShow = Toast.makeText(context, "Calling emergency contact", Toast.LENGTH_SHORT)
            handler.postDelayed(toastToShow::show, 10000)
        }

        requireView().findViewById<Button>(R.id.button4).setOnClickListener {
            // Make the call button visible and getting rid of the panic button
            requireView().findViewById<Button>(R.id.button3).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button4).visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
            Toast.makeText(context, "Call cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadSettings() {
        // Reads the default shared preferences, where PreferenceFragmentCompat stores values
        // unless told otherwise. Keys never saved yield "" for the contacts and false for the
        // flags.
        val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val cont1 = sp.getString("contact1", "")
        val cont2 = sp.getString("contact2", "")

        val textBool = sp.getBoolean("text", false)
        val callBool = sp.getBoolean("call", false)

        val vibrationBool = sp.getBoolean("vibration", false)
        val soundBool = sp.getBoolean("sound", false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
