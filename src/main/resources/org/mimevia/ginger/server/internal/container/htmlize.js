// JSON page: each object or array list gets a toggle that collapses and expands it.
document.addEventListener("DOMContentLoaded", function () {
    var lists = document.querySelectorAll("ul.collapsible");
    for (var i = 0; i < lists.length; i++) {
        var toggle = document.createElement("span");
        toggle.className = "toggle";
        toggle.textContent = "-";
        toggle.onclick = function () {
            var list = this.nextSibling;
            list.classList.toggle("collapsed");
            this.textContent = list.classList.contains("collapsed") ? "+" : "-";
        };
        lists[i].parentNode.insertBefore(toggle, lists[i]);
    }
});
