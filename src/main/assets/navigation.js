// The ePub reader's page script (the viewer's own), injected after jquery.js by ViewerChromeClient.
// The Java side sets the globals json (chapters: name, filename "#<id>", location), current_page
// and bookmarks, and calls setCurrentPage, changemode, zoomchange, setValues and navigate; the
// chapter in view is reported through the "reader" bridge (set_current_page).
var json = window.json || [], current_page = window.current_page || 1, bookmarks = window.bookmarks || [], timeout;

function setCurrentPage(page) {
    current_page = page;
    if (window.reader) {
        reader.set_current_page(page);
    }
}

// Each chapter's top, in pixels from the top of the book.
function setValues() {
    for (var i = 0; i < json.length; i++) {
        var chapter = $(json[i].filename);
        json[i].location = chapter.length ? chapter.offset().top : 0;
    }
}

// Reports the chapter whose top was last scrolled past.
function navigate() {
    var top = $(window).scrollTop() + 1, page = 1;
    for (var i = 0; i < json.length; i++) {
        if (json[i].location <= top) {
            page = i + 1;
        }
    }
    if (page != current_page) {
        setCurrentPage(page);
    }
}

// 0 normal, 1 night, 2 sepia.
function changemode(mode) {
    var colours = [["#ffffff", "#000000"], ["#000000", "#cccccc"], ["#f4ecd8", "#5b4636"]][mode] || ["#ffffff", "#000000"];
    $("body").css({"background-color": colours[0], "color": colours[1]});
}

function zoomchange(size) {
    $("body").css("font-size", size);
}

$(document).ready(function () {
    setValues();
    setCurrentPage(current_page);
    $(window).scroll(navigate);
});
