/*
 * Shows a three-column grid of subject names for one language id and opens a follow-up screen when
 * a cell is tapped. onCreateView reads the arguments and builds the grid. Each onResume asks
 * NetworkUtil for the subcategory tree until a load returns at least one name, so a failed or
 * empty result is tried again on the next resume. The callback stores the class list, the name
 * array and a selected class, then either fills the grid or shows the empty view. A click uses the
 * adapter position as an index into classes, so that list must line up with the names.
 */
package ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.widget.RecyclerViewCardMarginGrid;

import ui.classlist.SubjectListAdapter;

import java.util.ArrayList;

import database.ContentRepository;
import callback.SubCategoriesCallback;
import letest.ncertbooks.AppComponent;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.R;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class ClassesFragment extends Fragment implements SubjectListAdapter.SubjectClickListener {
    /**
     * When false, a click on a class that is neither the special language nor content does
     * nothing.
     */
    boolean showSubjects = true;
    private ArrayList<ClassModel> classes;
    private RecyclerView recyclerView;
    private SubjectListAdapter adapter;
    private View emptyView;
    private int langId;
    private Activity activity;
    private NetworkUtil networkUtil;
    private ContentRepository repository;
    private ClassModel selectedClass;
    private View rootView;
    private String hostType, title;
    /**
     * Set only after a successful load that returned at least one name; once it is true, onResume
     * stops reloading.
     */
    private boolean dataLoaded = false;
    /**
     * Read from this fragment's own arguments and passed on with every click.
     */
    boolean isContentArticle = false;
    private String[] subjectNames;

    public ClassesFragment() {
    }

    /**
     * Lazily creates the repository and network helper once and keeps them across resumes.
     * NetworkUtil is built with activity, so onCreateView must have run first.
     */
    private void initObjects() {
        if (repository == null)
            repository = AppComponent.getInstance().getContentRepository();

        if (networkUtil == null) {
            networkUtil = new NetworkUtil(activity);
        }
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.emptyLayout);
        recyclerView = rootView.findViewById(R.id.registration_list);
        recyclerView.setHasFixedSize(true);
        // Three columns, matching the span count of 3 given to the card margin decoration in
        // setUpList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        activity = getActivity();
        // Arguments must be read before onResume, because loadData depends on langId and hostType.
        readArguments();
        initViews();
        return rootView;
    }

    private void loadData() {
        // Bundle.getInt returns 0 for a missing key, so without a "langids" argument nothing loads
        // and the empty view is never shown either.
        if (langId == 0) return;
        initObjects();
        networkUtil.getSubCategoriesTree(hostType, langId, new SubCategoriesCallback() {
            @Override
            public void onFailure(Exception exception) {
                // Rebuilds from whatever subjectNames already held; on a first load that is null,
                // so the no-data view is shown.
                setUpList();
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> classes,String[] subNameTree, ClassModel selectedClazz) {
                ClassesFragment.this.classes = classes;
                ClassesFragment.this.subjectNames = subNameTree;
                ClassesFragment.this.selectedClass = selectedClazz ;
                // An empty name array leaves dataLoaded false, so the next resume fetches again.
                if (subjectNames.length>0){
                    dataLoaded = true;
                }
                setUpList();
            }
            @Override
            public void onDataRefreshFromServer(boolean isDataRefreshedFromServer) {
            }
        });

    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            langId = bundle.getInt("langids");
            title = bundle.getString("title");
            hostType = bundle.getString("host_type");
            isContentArticle = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
        }
    }

    private void setUpList() {
        if (subjectNames != null && subjectNames.length > 0) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            recyclerView.addItemDecoration(new RecyclerViewCardMarginGrid(3, 8, true));
            // The fragment itself receives the clicks through onCustomClick with the tapped
            // position.
            adapter = new SubjectListAdapter(subjectNames, getActivity(), this,2,false);
            recyclerView.setAdapter(adapter);

        } else {
            SupportUtil.showNoData(emptyView);
        }
    }

    /**
     * Picks the next screen in a fixed order: the language id 11946 always goes to
     * NewSubjectsActivity, whatever the class's content flag. Otherwise a class whose
     * getIsContent() is 1 opens BooksActivity. Any other class opens SubjectsActivity, but only
     * while showSubjects is true. Each branch passes a download tag made from
     * ClassesActivity.downloadTag, "->" and the class title. For example, "Books" and "Class 9"
     * give "Books->Class 9".
     */
    @Override
    public void onCustomClick(int position) {
              if (langId == 11946) {
                Intent intent = new Intent(getActivity(), NewSubjectsActivity.class);
                intent.putExtra("title", classes.get(position).getTitle());
                intent.putExtra("classid", classes.get(position).getId());
                 intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
                intent.putExtra("tag_download", ClassesActivity.downloadTag + "->" + classes.get(position).getTitle());
                startActivity(intent);
        } else if (classes.get(position).getIsContent() == 1) {
            Intent intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("subjectId", classes.get(position).getId());
            intent.putExtra("subjectName", classes.get(position).getTitle());
            intent.putExtra("miscellaneous", false);
            intent.putExtra("isShowRecentDownloaded", false);
            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
            intent.putExtra("tag_download", ClassesActivity.downloadTag + "->" + classes.get(position).getTitle());
            startActivity(intent);
        } else if (showSubjects){
            Intent intent = new Intent(getActivity(), SubjectsActivity.class);
            intent.putExtra("classid", classes.get(position).getId());
            // The extra is added only when this class id is in the Constants subject list;
            // otherwise it is absent.
            if (Constants.getSubjects().contains(classes.get(position).getId())) {
               intent.putExtra("isSubjectAgainOpen", true);
            }
            intent.putExtra("IS_CONTENT_ARTICLE", isContentArticle);
            intent.putExtra("title", classes.get(position).getTitle());
            intent.putExtra("tag_download", ClassesActivity.downloadTag + "->" + classes.get(position).getTitle());
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs on every resume until one succeeds with names, including the first resume
        // after the view is created.
        if (!dataLoaded) {
            loadData();
        }
    }
}
