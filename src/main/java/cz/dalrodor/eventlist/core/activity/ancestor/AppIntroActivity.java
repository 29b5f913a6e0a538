package cz.dalrodor.eventlist.core.activity.ancestor;

import com.github.paolorotolo.appintro.AppIntro;

/**
 * Base for intro tours: the AppIntro slide pager with its skip and done buttons.
 */
public abstract class AppIntroActivity extends AppIntro {
}
