/*
 * Writes a minimal two-page PDF into the app's files directory and starts MuPDFActivity on it with
 * an ACTION_VIEW file intent. It then checks the page label, the title, the page slider, the
 * annotation top bar, the edit toggle and the save prompt that back raises.
 */
package com.android.viewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The local-PDF reader, started by its intent with a file of two pages. */
@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {

    @Test
    public void opensALocalPdfAndItsControlsWork() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.pdf");
        // The page tree object lists two page objects with /Count 2, which yields the "1 / 2"
        // label; ISO_8859_1 writes each character as exactly one byte.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).setup().get();

        TextView pageNumber = (TextView) reader.findViewById(R.id.mu_page_number);
        assertEquals("1 / 2", pageNumber.getText().toString());
        assertEquals("letter.pdf", ((TextView) reader.findViewById(R.id.mu_title)).getText().toString());
        SeekBar slider = (SeekBar) reader.findViewById(R.id.mu_page_slider);
        // Moving the slider to its maximum selects the last page, so the label becomes "2 / 2".
        slider.setProgress(slider.getMax());
        assertEquals("2 / 2", pageNumber.getText().toString());

        ViewAnimator topBar = (ViewAnimator) reader.findViewById(R.id.mu_top_bar_switcher);
        reader.findViewById(R.id.mu_annot).performClick();
        // The switcher's displayed child index is compared with the TopBarMode ordinal, so the
        // switcher's children must be in the same order as the enum.
        assertEquals(MuPDFActivity.TopBarMode.Annot.ordinal(), topBar.getDisplayedChild());
        Button edit = (Button) reader.findViewById(R.id.mu_edit);
        edit.performClick();
        assertEquals("Done editing", edit.getText().toString());
        // Tapping the title returns the bar to Main and puts the edit button back to "Edit".
        reader.findViewById(R.id.mu_title).performClick();
        assertEquals(MuPDFActivity.TopBarMode.Main.ordinal(), topBar.getDisplayedChild());
        assertEquals("Edit", edit.getText().toString());

        // After the edit session above, back raises a save question rather than closing the
        // reader.
        reader.onBackPressed();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(save.isShowing());
        assertEquals("Document has changes. Save them?", shadowTitle(save));
    }

    /**
     * The title is read through the Robolectric shadow, and String.valueOf turns the CharSequence
     * into a String for the comparison.
     */
    private static String shadowTitle(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
