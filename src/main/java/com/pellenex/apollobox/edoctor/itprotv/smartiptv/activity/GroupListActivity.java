/*
 * Shows the groups of one playlist, picked on the main screen, as a grid, and opens the playlist
 * screen for the group that is tapped. onCreate inflates the layout, then initViews sets up the
 * recycler and hands the launching intent to loadGroups. loadGroups reads the "TYPE" and
 * "POSITION" extras, takes the playlist at that index from MainActivity's static playlists list,
 * and binds either a JSON or an M3U group adapter to it. The chosen playlist or group list is kept
 * in static fields that the click listeners read back. Any exception while binding shows a short
 * toast and closes the screen.
 */
package com.pellenex.apollobox.edoctor.itprotv.smartiptv.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellenex.apollobox.edoctor.itprotv.smartiptv.R;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter.JSONGroupAdapter;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.adapter.M3UGroupAdapter;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.JSONPlayList;
import com.pellenex.apollobox.edoctor.itprotv.smartiptv.modelodedatos.M3UGroup;

import java.util.ArrayList;

public class GroupListActivity extends AppCompatActivity {

    /**
     * Filled by loadGroups for a "JSON" request; the click listener reads the tapped group's name
     * from it.
     */
    static JSONPlayList currentPlaylist;
    /**
     * Filled by loadGroups for an "M3U" request; the click listener indexes it with the tapped
     * position to get the group name.
     */
    static ArrayList<M3UGroup> currentGroups;

    RecyclerView groupRecycler;
    JSONGroupAdapter groupAdapter;
    private TextView playlistNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist);
        initViews();
    }

    private void initViews() {
        groupRecycler = findViewById(R.id.grouplist_recycler);
        playlistNameView = findViewById(R.id.namePlayList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        groupRecycler.setLayoutManager(llm);
        groupRecycler.setHasFixedSize(true);
        // Three columns in portrait and four in any other orientation; this grid manager replaces
        // the linear one set just above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            groupRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            groupRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        }
        final Intent intent = getIntent();
        // loadGroups handles only "JSON" and "M3U"; any other value leaves the grid without an
        // adapter.
        loadGroups(intent.getStringExtra("TYPE"), intent);
    }

    private void loadGroups(final String type, final Intent intent) {
        if (type.equals("JSON")) {
            try {
                // "POSITION" falls back to 0 when the extra is absent. A position outside the
                // list, or an item with no JSON playlist, throws inside this try. For the null
                // playlist the throw comes at getGroups below, and either case ends in the
                // toast-and-finish path.
                currentPlaylist = MainActivity.playlists.get(getIntent().getIntExtra("POSITION", 0)).getJsonPlayList();
                // A null playlist or an empty name both show the default name string.
                if (currentPlaylist != null && !currentPlaylist.getName().equals("")) {
                    playlistNameView.setText(currentPlaylist.getName());
                } else {
                    playlistNameView.setText(getResources().getString(R.string.default_name));
                }
                groupAdapter = new JSONGroupAdapter(currentPlaylist.getGroups(), this);
                groupAdapter.notifyDataSetChanged();
                groupAdapter.setOnGroupClickListener(new JSONGroupAdapter.OnGroupClickListener() {
                    @Override
                    public void onGroupClick(int position, View v) {
                        Intent i = new Intent(GroupListActivity.this, PlaylistActivity.class);
                        i.putExtra("POSITION", position);
                        i.putExtra("TYPE", "JSON");
                        i.putExtra("NAMEGROUP", currentPlaylist.getGroups().get(position).getName());
                        startActivity(i);
                    }
                });
                groupRecycler.setAdapter(groupAdapter);
                groupAdapter.setGroups(currentPlaylist.getGroups());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.alert_fail_groups), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (type.equals("M3U")) {
            try {
                currentGroups = MainActivity.playlists.get(getIntent().getIntExtra("POSITION", 0)).getM3uGroups();
                // The M3U title comes from the "NAME" extra put by the main screen, not from the
                // group data.
                String nameMain = intent.getStringExtra("NAME");
                if (nameMain != null && !nameMain.equals("")) {
                    playlistNameView.setText(intent.getStringExtra("NAME"));
                } else {
                    playlistNameView.setText(getResources().getString(R.string.default_name));
                }
                M3UGroupAdapter adapter = new M3UGroupAdapter(currentGroups, this);
                adapter.notifyDataSetChanged();
                adapter.setOnGroupClickListener(new M3UGroupAdapter.OnGroupClickListener() {
                    @Override
                    public void onGroupClick(int position, View v) {
                        Intent i = new Intent(GroupListActivity.this, PlaylistActivity.class);
                        i.putExtra("POSITION", position);
                        i.putExtra("TYPE", "M3U");
                        i.putExtra("NAMEGROUP", currentGroups.get(position).getName());
                        startActivity(i);
                    }
                });
                groupRecycler.setAdapter(adapter);
                adapter.setGroups(currentGroups);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.alert_fail_groups), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
